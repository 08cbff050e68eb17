/*
 * Converts non-negative longs to strings in a 55-symbol positional alphabet and back, optionally
 * with a leading check symbol. The constructor fills two maps that are exact inverses: decimal
 * digit string to symbol, and symbol to decimal digit string. Encoding emits the least significant
 * digit first and inserts each symbol at the front. Decoding walks from the last character and
 * weights each digit by a power of 55. The check value is the decimal digit sum mod 16, written as
 * one symbol before the code.
 */
package selleNo.be.hm.base2;

import selleNo.be.hm.primitive.JLong;

import java.util.HashMap;

public class JCCordecString55Vert {
    /**
     * Keys are the decimal strings "0" to "54", matching what String.format produces in
     * Code10to55String.
     */
    HashMap<String,String> m_cMapTo55=new HashMap<String,String>();
    HashMap<String,String> m_cMapToVert55=new HashMap<String,String>();
    public JCCordecString55Vert()
    {
        m_cMapTo55.put("0","2");
        m_cMapTo55.put("1","3");
        m_cMapTo55.put("2","4");
        m_cMapTo55.put("3","5");
        m_cMapTo55.put("4","6");
        m_cMapTo55.put("5","7");
        m_cMapTo55.put("6","8");
        m_cMapTo55.put("7","9");
        m_cMapTo55.put("8","A");
        m_cMapTo55.put("9","B");
        m_cMapTo55.put("10","C");
        m_cMapTo55.put("11","D");
        m_cMapTo55.put("12","E");
        m_cMapTo55.put("13","F");
        m_cMapTo55.put("14","G");
        m_cMapTo55.put("15","H");
        m_cMapTo55.put("16","J");
        m_cMapTo55.put("17","K");
        m_cMapTo55.put("18","L");
        m_cMapTo55.put("19","M");
        m_cMapTo55.put("20","N");
        m_cMapTo55.put("21","P");
        m_cMapTo55.put("22","Q");
        m_cMapTo55.put("23","R");
        m_cMapTo55.put("24","S");
        m_cMapTo55.put("25","T");
        m_cMapTo55.put("26","U");
        m_cMapTo55.put("27","V");
        m_cMapTo55.put("28","W");
        m_cMapTo55.put("29","X");
        m_cMapTo55.put("30","Y");
        m_cMapTo55.put("31","Z");
        m_cMapTo55.put("32","a");
        m_cMapTo55.put("33","b");
        m_cMapTo55.put("34","d");
        m_cMapTo55.put("35","e");
        m_cMapTo55.put("36","f");
        m_cMapTo55.put("37","g");
        m_cMapTo55.put("38","h");
        m_cMapTo55.put("39","j");
        m_cMapTo55.put("40","m");
        m_cMapTo55.put("41","n");
        m_cMapTo55.put("42","p");
        m_cMapTo55.put("43","q");
        m_cMapTo55.put("44","r");
        m_cMapTo55.put("45","t");
        m_cMapTo55.put("46","!");
        m_cMapTo55.put("47","#");
        m_cMapTo55.put("48","$");
        m_cMapTo55.put("49","%");
        m_cMapTo55.put("50","&");
        m_cMapTo55.put("51","=");
        m_cMapTo55.put("52","+");
        m_cMapTo55.put("53","*");
        m_cMapTo55.put("54","?");
        m_cMapToVert55.put("2","0");
        m_cMapToVert55.put("3","1");
        m_cMapToVert55.put("4","2");
        m_cMapToVert55.put("5","3");
        m_cMapToVert55.put("6","4");
        m_cMapToVert55.put("7","5");
        m_cMapToVert55.put("8","6");
        m_cMapToVert55.put("9","7");
        m_cMapToVert55.put("A","8");
        m_cMapToVert55.put("B","9");
        m_cMapToVert55.put("C","10");
        m_cMapToVert55.put("D","11");
        m_cMapToVert55.put("E","12");
        m_cMapToVert55.put("F","13");
        m_cMapToVert55.put("G","14");
        m_cMapToVert55.put("H","15");
        m_cMapToVert55.put("J","16");
        m_cMapToVert55.put("K","17");
        m_cMapToVert55.put("L","18");
        m_cMapToVert55.put("M","19");
        m_cMapToVert55.put("N","20");
        m_cMapToVert55.put("P","21");
        m_cMapToVert55.put("Q","22");
        m_cMapToVert55.put("R","23");
        m_cMapToVert55.put("S","24");
        m_cMapToVert55.put("T","25");
        m_cMapToVert55.put("U","26");
        m_cMapToVert55.put("V","27");
        m_cMapToVert55.put("W","28");
        m_cMapToVert55.put("X","29");
        m_cMapToVert55.put("Y","30");
        m_cMapToVert55.put("Z","31");
        m_cMapToVert55.put("a","32");
        m_cMapToVert55.put("b","33");
        m_cMapToVert55.put("d","34");
        m_cMapToVert55.put("e","35");
        m_cMapToVert55.put("f","36");
        m_cMapToVert55.put("g","37");
        m_cMapToVert55.put("h","38");
        m_cMapToVert55.put("j","39");
        m_cMapToVert55.put("m","40");
        m_cMapToVert55.put("n","41");
        m_cMapToVert55.put("p","42");
        m_cMapToVert55.put("q","43");
        m_cMapToVert55.put("r","44");
        m_cMapToVert55.put("t","45");
        m_cMapToVert55.put("!","46");
        m_cMapToVert55.put("#","47");
        m_cMapToVert55.put("$","48");
        m_cMapToVert55.put("%","49");
        m_cMapToVert55.put("&","50");
        m_cMapToVert55.put("=","51");
        m_cMapToVert55.put("+","52");
        m_cMapToVert55.put("*","53");
        m_cMapToVert55.put("?","54");
    }
    // 番号を55文字列に置き換えるルーチン
    public boolean Code10to55String(StringBuilder pOut,long code)
    {
        // Cleared up front, so after a false return pOut may hold a partial result.
        pOut.setLength(0);
        // 文字列化
        String s;
        do{
            // A negative code yields a negative remainder such as "-1", which has no map entry, so
            // the method returns false; 0 still runs once and gives one symbol.
            long nhaji=code%55;
            code/=55;
            s=String.format("%d",nhaji);
            String search=m_cMapTo55.get(s);
            if((search==null)||(search.compareTo("")==0)) return false;
            // Example: 56 gives remainder 1 ("3") and quotient 1, then remainder 1 again ("3") and
            // quotient 0, so the result is "33" (1*55+1).
            pOut.insert(0,search);
        }while(code!=0);
        return true;
    }
    public boolean Code10to55StringChkDijit(StringBuilder sCodeString ,long code_ID)
    {
        // まず通常の55文字列を出力する
        if(Code10to55String(sCodeString,code_ID)==false) return false;
        // チェックデジットを求めて出力する
        long lchderive=CheckDijitEngine(code_ID);
        StringBuilder s2=new StringBuilder();
        if(Code10to55String(s2,lchderive)==false) return false;
        // Check symbol goes first; for 56 the digit sum is 11, which gives "D", so the output is
        // "D33".
        String sJoined=s2.toString()+sCodeString.toString();
        sCodeString.setLength(0);
        sCodeString.append(sJoined);
        return true;
    }
    // 55文字列を10進数の値に置き換えるルーチン
    public boolean Code55StringTo10(String sCodeString,JLong lresult)
    {
        // An empty string skips the loop and returns true with a value of 0.
        long nlen=sCodeString.length();
        long lvalue=0;
        long Index=0;
        long i=nlen-1;
        // 最後のdigitから
        while (i>=0){
            String sj=sCodeString.substring((int)i,(int)i+1);
            String search=m_cMapToVert55.get(sj);
            // Any character outside the alphabet returns false and leaves lresult unchanged.
            if((search==null)||(search.compareTo("")==0)== true) return false;
            int nhaji=Integer.parseInt(search);
            // Index counts positions from the right, so the last character has weight 55^0.
            lvalue+=(long)(((double)nhaji*Math.pow(55.0,(double)Index)));
            Index++;
            i--;
        }
        lresult.SetValue(lvalue);
        return true;
    }
    /**
     * Returns -1 for input shorter than two characters or containing an unknown symbol, 0 when the
     * check fails, and 1 with lresult set when it passes.
     */
    public int Code55StringTo10ChkDijit(String sTargetString , JLong lresult)
    {
        if((sTargetString.length()==0)||(sTargetString.length()==1)) return -1;
        // The first character is the check symbol and the rest is the value; "D33" splits into 11
        // and 56, and 56's check is 11, so the result is 1.
        String s1=sTargetString.substring(0,1);
        String s2=sTargetString.substring(1);
        JLong l1=new JLong();
        JLong l2=new JLong();

        if(Code55StringTo10(s1,l1)==false) return -1;
        if(Code55StringTo10(s2,l2)==false) return -1;

        int nchkdijet=CheckDijitEngine(l2.GetValue());
        // チェックデジットいっしょーーーーーーーーーー
        if(nchkdijet==(int)l1.GetValue()){
            lresult.SetValue(l2.GetValue());
            return 1;
        }
        return 0;
    }
    /**
     * Sums decimal digits and reduces the sum mod 16; 56 gives 6+5=11.
     */
    private int CheckDijitEngine(long code)
    {
        long uAll=0;
        do{
            uAll+=(code%10);
            // Stops before dividing once one digit remains, so that digit is added exactly once.
            if(code<10) break;
            code/=10;
        }while(true);
        return (int)(uAll%16);
    }
}
