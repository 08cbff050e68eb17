/*
 * Sends strings as UDP datagrams encoded in MS932 and receives single datagrams, decoding them
 * back into strings. Each send opens and closes its own socket. Receiving blocks until one packet
 * arrives. Failures are caught inside the methods and appear as a silent return or a null result.
 * Private helpers convert objects to and from Java serialization bytes.
 */
package zallavan.aruq2017.basedata.subfunc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

//モバイル用UDPプロトコル
public class UDPObjectTransfer {


//String -> Shift_JISメモリ
public static  byte[] UnicodeToShiftJisMemory(String unicodestring) {
    // Stays null if the MS932 charset is unsupported, and send then fails on the null array.
    byte[] sjis = null;
    try {
        //バイト配列にSJISを作成
        sjis = unicodestring.getBytes( "MS932" );
    } catch ( UnsupportedEncodingException ex ) {
        ex.printStackTrace();
    }
    return sjis;
}
    //Shift_JIS -> String
public static String ShiftJisMemoryToUnicode(byte[] sjis){
    String unicodedata = null;
    try {
        // Returns null if MS932 is unsupported.
        unicodedata = new String( sjis, "MS932" );
    } catch ( UnsupportedEncodingException ex ) {
        ex.printStackTrace();
    }

    return unicodedata;
}


    /**
     * データグラムを送信します。
     * @param code 送信する文字列
     * @param ip_address ip_adrのアドレス
     * @param ip_port ip_adrのport番号
     * @throws IOException
     */

    public static void send(String code,String ip_address,int ip_port) throws IOException {


        // Any failure, such as an unresolvable host, is caught below, so the declared IOException
        // never reaches the caller. The socket is closed in finally.
        DatagramSocket sock = null;
        try {
            // 送信用ソケット
            sock = new DatagramSocket();
            // 送信先アドレスを取得
            InetAddress addr = InetAddress.getByName(ip_address);
            byte[] bytes =  UnicodeToShiftJisMemory(code);
            // 送信データグラム
            DatagramPacket packet = new DatagramPacket(bytes, bytes.length, addr, ip_port);
            sock.send(packet);
        }catch (Throwable tw){
        }finally {
            if (sock != null) sock.close();
        }
    }


    /**
     * データグラムを受信します。
     * @param ip_port ip_adrのport番号
     * @param maxbytes 最大受信サイズ
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static Object receive(int ip_port,int maxbytes) throws IOException, ClassNotFoundException{
        // 受信用ソケット
        DatagramSocket sock = null;
        // Binds to ip_port only for the duration of one blocking receive, so a busy port or a
        // receive error results in null.
        try{
            sock = new DatagramSocket(ip_port);
            return receive(sock,maxbytes);
        }catch (Throwable tw){
        }finally {
            if (sock != null) sock.close();
        }
        return null;
    }
    /**
     * データグラムを受信します。
     * @param sock DatagramSocket
     * @param maxbytes 最大受信サイズ
     * @throws IOException
     * @throws ClassNotFoundException
     */

    public static Object receive(DatagramSocket sock,int maxbytes) throws IOException, ClassNotFoundException{

        try{
            // 受信データグラム
            byte[] rbytes = new byte[maxbytes];
            DatagramPacket rpacket = new DatagramPacket(rbytes, maxbytes);
            sock.receive(rpacket);
            // データ部分を取り出す
            byte[] bytes = new byte[rpacket.getLength()];
            System.arraycopy(rbytes, 0, bytes, 0, rpacket.getLength());
            // This returns a String decoded as MS932, even though the declared type is Object.
            return ShiftJisMemoryToUnicode(bytes);
        }catch (Throwable tw){}
        return null;

    }

    /**
     * Serializes the object with ObjectOutputStream and returns null on any failure, such as a
     * non-serializable object.
     */
    private static byte[] convertToBytes(Object object) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            return bos.toByteArray();
        }catch (Throwable tw) {return null;}
    }

    /**
     * Reads one object from bytes[sindex] up to sindex+length, returning null on any failure.
     */
    private static Object convertFromBytes(byte[] bytes, int sindex, int length) throws IOException, ClassNotFoundException {
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes, sindex, length);
            ObjectInputStream ois = new ObjectInputStream(bis);
            return ois.readObject();
        }catch (Throwable tw) {return null;}
    }

}
