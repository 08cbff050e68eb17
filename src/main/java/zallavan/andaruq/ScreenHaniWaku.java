/*
 * Holds, per area id, a list of latitude/longitude boxes that each carry a download base time,
 * plus screen position data kept as strings, and serializes both to a binary stream. WriteSVTh
 * writes a format version byte and the map count, then for each area its id, its box count and per
 * box one long and four doubles, followed by the sub-data version, two strings and a counted
 * string array. ReadSVTh clears both parts and reads the same sequence back, rejecting a leading
 * version newer than m_version. Any failure is logged and rethrown as a plain Exception.
 */
package zallavan.andaruq;

import zallavan.aruq2017.basedata.primitive.StringSV;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ScreenHaniWaku {

    public HashMap<Integer,OnLineHaniWakuDataArray> m_haniWakuMap=new HashMap<>();     //Integer(エリアID)、マップデータ情報管理
    public DataIn_TobiiriSanka202507 m_screen_SubDatas=new DataIn_TobiiriSanka202507();                                                            //スクリーン位置情報

    public void clear()
    {
        m_haniWakuMap.clear();
        m_screen_SubDatas.clear();
    }

    /**
     * True when at least one area id is stored, even if that area's box list is empty.
     */
    public boolean isDataCount()
    {
        if(m_haniWakuMap.size()>0){
            return true;
        }
        return false;
    }
    public static class OnLineHaniWakuData {
        /**
         * The -1 defaults stand for values that have not been set yet.
         */
        public long m_downLoadTime=-1;      //ダウンロードの基準日時
        public double m_latNorth = -1;
        public double m_lonWest=-1;
        public double m_latSouth=-1;
        public double m_lonEast=-1;
    }

    public static class OnLineHaniWakuDataArray {
        public ArrayList<OnLineHaniWakuData> m_haniWakuArray=new ArrayList<>();
    }

    //範囲枠データをストリームへ書き出す
    byte m_version=0;
    /**
     * Written as format version 0; ReadSVTh refuses any leading byte greater than this.
     */
    public void WriteSVTh(DataOutputStream dop) throws Exception
    {
        try {
            dop.writeByte(m_version);

            dop.writeInt(m_haniWakuMap.size());
            // HashMap iteration order is not fixed, so entry order in the stream can vary, but
            // reading back rebuilds the same map.
            Iterator<Integer> iter2 = m_haniWakuMap.keySet().iterator();
            while (iter2.hasNext()) {
                Integer key = iter2.next();
                OnLineHaniWakuDataArray  value = m_haniWakuMap.get(key);
                dop.writeInt(key.intValue());
                int ActiveAreaNums=value.m_haniWakuArray.size();
                dop.writeInt(ActiveAreaNums);
                for(int ii=0;ii<ActiveAreaNums;ii++) {
                    OnLineHaniWakuData data = value.m_haniWakuArray.get(ii);
                    dop.writeLong(data.m_downLoadTime);
                    dop.writeDouble(data.m_latNorth);
                    dop.writeDouble(data.m_lonWest);
                    dop.writeDouble(data.m_latSouth);
                    dop.writeDouble(data.m_lonEast);
                }
            }

            dop.writeByte(m_screen_SubDatas.version);
            StringSV.WriteSVDirectTh(m_screen_SubDatas.m_center_xy,dop);
            StringSV.WriteSVDirectTh(m_screen_SubDatas.m_width_scale,dop);
            // The array is fixed at four entries, so the count written here is 4.
            int layerMax=m_screen_SubDatas.m_BackLayMinMaxHanni.length;
            dop.writeInt(layerMax);
            for(int ii=0;ii<layerMax;ii++) {
                StringSV.WriteSVDirectTh(m_screen_SubDatas.m_BackLayMinMaxHanni[ii],dop);
            }

        }catch (Throwable ex){
            AppData.SCH2(ex.toString());
            throw(new Exception("HaniDownloadWaku write error"));
        }
    }


    public void ReadSVTh(DataInputStream dop) throws Exception {

        try {
            // Both parts are cleared first, so after a failed read they hold only the part read
            // before the error.
            m_haniWakuMap.clear();
            m_screen_SubDatas.clear();
            byte verS=dop.readByte();
            // For example, a leading byte of 1 against m_version 0 raises "HaniDownloadWaku
            // VersionError(1)".
            if(verS>m_version){
                String message=String.format("HaniDownloadWaku VersionError(%d)",verS);
                throw(new Exception(message));
            }

            int AreaIDGroupsNums = dop.readInt();
            for(int ii=0;ii<AreaIDGroupsNums;ii++){
                int AreaIDs = dop.readInt();
                int ActiveAreaNums=dop.readInt();
                OnLineHaniWakuDataArray  value=new OnLineHaniWakuDataArray();
                for(int ww=0;ww<ActiveAreaNums;ww++){
                    OnLineHaniWakuData data=new OnLineHaniWakuData();
                    data.m_downLoadTime=dop.readLong();
                    data.m_latNorth=dop.readDouble();
                    data.m_lonWest=dop.readDouble();
                    data.m_latSouth=dop.readDouble();
                    data.m_lonEast=dop.readDouble();
                    value.m_haniWakuArray.add(data);
                }
                m_haniWakuMap.put(AreaIDs,value);
            }

            byte v_ver=dop.readByte();//サブデータのバージョンはチェックせずにそのまま読み込む
            m_screen_SubDatas.m_center_xy=StringSV.ReadSVDirectTh(dop);
            m_screen_SubDatas.m_width_scale=StringSV.ReadSVDirectTh(dop);
            int LayMax=dop.readInt();
            // LayMax must not exceed the four array slots; a larger count indexes out of bounds
            // and ends as a read error.
            for(int ii=0;ii<LayMax;ii++){
                m_screen_SubDatas.m_BackLayMinMaxHanni[ii]=StringSV.ReadSVDirectTh(dop);
            }
        }catch (Throwable ex){
            AppData.SCH2(ex.toString());
            throw(new Exception("HaniDownloadWaku read error"));
        }
    }

    /**
     * Static counter shared by all instances and incremented on each sub-data clear.
     */
    static int m_Debug=0;

    public static class DataIn_TobiiriSanka202507 {
        byte version=1;

        //ほぼ文字列化したクラス

        public String m_center_xy="";              //中心座標(文字列)
        public String m_width_scale="";                //スケール(文字列)

        public String []m_BackLayMinMaxHanni={"","","",""};       //レイヤの最大最小範囲データ(文字列)

        public void clear() {
            m_center_xy="";
            m_width_scale="";

            int LayMaxs=m_BackLayMinMaxHanni.length;
            for(int ii=0;ii<LayMaxs;ii++){
                m_BackLayMinMaxHanni[ii]="";
            }
            m_Debug++;
        }
    }
}
