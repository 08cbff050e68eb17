/*
 * Reads a whitespace-separated positioning text file and turns its data lines into one figure of
 * survey points. Loader fills m_AllData as loaded. decode normalizes each line with
 * FielKugiriSpace_Satekika, skips header lines, and reads latitude, longitude and height from
 * fixed field positions. It then projects the position with jkeisan.GPSZahyouKeisanEngineNew and
 * keeps the point only when the integer quality field passes the filter given by aa.
 */
package zallavan.aruq2017.basedata.subfunc;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JDPointZ;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;

import java.util.ArrayList;

public class JGpsConvByRtkLibPos {
 /**
  * Written by Loader and read by decode, so Loader must be called first.
  */
 public ArrayList<String> m_AllData = new ArrayList<String>();
    /**
     * Unlike the GGA reader, no per-line cleanup is done after loading.
     */
    public void Loader(String fullpath,StringBuilder ermsg){
        try {
            jbase.LoadTextFileAlls(fullpath, m_AllData);
            if (m_AllData.size() == 0) {
                ermsg.append("データ数０\n");
                return;
            }

        }catch (Throwable e){
            ermsg.append(e.toString());
            AppData.SCH2(e.toString());
        }
    }

    /**
     * Nothing is caught in this method, so an exception from a helper reaches the caller instead
     * of turning into null.
     */
    public JZukeiContent decode(int aa,String key){

        int dds = m_AllData.size();
        String vstr[];
        String tmpstr;
        String xstr;
        String ystr;

        JDPointZ sokuiZResult;
        JDPoint sokuiResult;
        ApexFOne one;

        ArrayList<ApexFOne> tmparray = new ArrayList<ApexFOne>();

        for(int ll =0;ll<dds;ll++){
            String strs = m_AllData.get(ll);
            // Runs of spaces become single commas, so each whitespace-separated column becomes one
            // field; for example, "x  y z" splits into three fields.
            tmpstr = FielKugiriSpace_Satekika(strs);
            if(tmpstr.length()>0) {
                // "%" で始まる行はヘッダー
                if (tmpstr.substring(0, 1).compareTo("%") == 0) {
                    continue;
                }
            };
            // A blank line normalizes to "" and splits into one field, so the length check below
            // drops it along with any line of fewer than 15 columns.
            vstr = tmpstr.split("\\,");
            if(vstr.length>=15) {
                // Latitude and longitude are used as decimal degrees as they stand, without the
                // degree-minute split the GGA reader does. The height is only passed through
                // suti_cut.
                xstr = vstr[2];
                ystr = vstr[3];
                String zstr = vstr[4];

                if (jbase.DoubleCheck(xstr)&&jbase.DoubleCheck(ystr)&&jbase.DoubleCheck(zstr)) {

                    int kk = AppData.m_Configsys.GetPropInt("p\uff11\uff19\u5ea7\u6a19\u30ca\u30f3\u30d0\u30fc") ;
                    double antennahhai = AppData.m_Configsys.GetPropDouble("p\u30e6\u30fc\u30b6\u30fc\u30a2\u30f3\u30c6\u30ca\u9ad8");

                    sokuiResult = jkeisan.GPSZahyouKeisanEngineNew(Double.parseDouble(xstr),Double.parseDouble(ystr), kk, 1);
                    sokuiZResult = new JDPointZ();
                    sokuiZResult.x = sokuiResult.x;
                    sokuiZResult.y = sokuiResult.y;
                    sokuiZResult.z = jkeisan.suti_cut(Double.parseDouble(zstr),3,1);

                    sokuiZResult.x = jkeisan.suti_cut(sokuiZResult.x,3,1);
                    sokuiZResult.y = jkeisan.suti_cut(sokuiZResult.y,3,1);

                    one = ApexFOne.Make1Point(sokuiZResult.x, sokuiZResult.y, sokuiZResult.z, dcOpeCodeOneTec.OPECODE.NH3_LDFILE_RTKLIB.getInt());
                    one.m_zokusei.m_ZokuInputArray.add(vstr[1]);
                    if (jbase.IntCheck(vstr[5])){
                        int ggall = Integer.parseInt(vstr[5]);
                        boolean addflag = true;
                        // An aa of -1 accepts any quality, while 1 or 2 accepts only that quality
                        // value. Any other aa rejects every line, and a non-integer field 5
                        // rejects the line too.
                        if(aa==-1){
                            //Yes
                        }else if(aa==1&&ggall==1){
                            //YES
                        }else if(aa==2&&ggall==2){
                            //YES
                        }else{
                            addflag = false;
                        }
                        if(addflag){
                            // After the time field, the attributes are "q<field 5>,#<field 6>",
                            // then the field pairs 7-8, 9-10, 11-13 and 11-12, then field 13
                            // alone.
                            one.m_zokusei.m_ZokuInputArray.add("q" + vstr[5] + ",#" + vstr[6]);
                            one.m_zokusei.m_ZokuInputArray.add(vstr[7]+","+vstr[8]);
                            one.m_zokusei.m_ZokuInputArray.add(vstr[9]+","+vstr[10]);
                            one.m_zokusei.m_ZokuInputArray.add(vstr[11]+","+vstr[13]);
                            one.m_zokusei.m_ZokuInputArray.add(vstr[11]+","+vstr[12]);
                            one.m_zokusei.m_ZokuInputArray.add(vstr[13]);
                            one.m_zokusei.m_apexZokusei.SetSokuHoho(1);
                            if(ggall==1){
                                one.m_zokusei.m_apexZokusei.SetSokuHoho(1);
                            }

                            tmparray.add(one);
                        }

                    };


                };
            }

        };
        // Returns null when no line passes; otherwise it returns one figure keyed by key, with the
        // points in file order.
        if(tmparray.size()==0){
            return null;
        }
        JZukeiContent zd = JZukeiContent.Make1Zukei_1LineMoveAp(key,tmparray);

        return zd;
    }

    // 連続する空白を1つにまとめ、区切りをカンマに置き換える
    public static String FielKugiriSpace_Satekika(String f){
        // Works the same as the method in the GGA reader: "a  b" becomes "a,b", and a null line is
        // logged and gives an empty string.
        try{

            StringBuilder s = new StringBuilder();
            int kk = f.length();
            String rire = "";

            for(int ii=0;ii<kk;ii++){
                String ch = f.substring(ii,ii+1);
                if(ch.compareTo(" ")==0&&rire.compareTo(" ")==0){
                    //一個前が" "の時
                }else{
                    s.append(ch);
                    rire = ch;
                }
            }
            String mmmstr = s.toString().trim();

            String aaaaa =mmmstr.replace(" ",",");;
            return aaaaa;
        }catch (Throwable e){
            AppData.SCH2(e.toString());
        }
        return "";
    };








}
