/*
 * Holds one report and moves it to and from a single text line. SetSousinStruct fills a fresh,
 * unsent record from a fix and plane coordinates. toStringSerial writes ten fields: three bare
 * numbers, then seven quoted strings with inner quotes doubled by quote. toSerialLoad reverses
 * this with a small quote-aware splitter and refuses anything that does not give exactly ten
 * fields.
 */
package zallavan.aruq2023.autodatasousin;

import zallavan.aruq2017.basedata.primitive.JDPointZ;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;

import selleNo.be.hm.base2.SYSTEMTIME;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * One queued report (position, photo or emergency). m_sousinFlag: 0 unsent, 1 sending, 2 sent.
 * A record is kept in the day log as one CSV line (toStringSerial / toSerialLoad).
 */
public class AutosousinZOneData implements Serializable {
    /**
     * A fixed value keeps serialized records readable after compatible class changes.
     */
    private static final long serialVersionUID = 1L;

    //日時(FILETIME)
    public long   m_dataMakeDatetime = 0;
    public int    m_pdaNum = 0;
    public int    m_sousinFlag = 0;
    public String m_Title = "";
    public String m_ContentsString = "";
    public String m_ContentsStringGGA = "";
    public String m_ContentsStringRMC = "";
    //ＬＡＴ ＬＯＮの順
    public String m_TL_LatLonString = "";
    //XY
    public String m_TL_XYString = "";
    //写真（内部SDからの相対パス）
    public String m_TempFile = "";

    public AutosousinZOneData(){
    }

    /**
     * 測位結果から送信データを作る。測位結果が無い時は座標を空にする
     */
    public static AutosousinZOneData SetSousinStruct(
              GpsSokuiResult2 p_GpsResults
            , JDPointZ        p_Tl_xy
            , String          p_GGA
            , String          p_RMC
            , int             p_pdaNum
            , String          p_ContentsString
    ){
        AutosousinZOneData w_data = new AutosousinZOneData();

        w_data.m_dataMakeDatetime = SYSTEMTIME.GetLocalTimeF();
        w_data.m_pdaNum = p_pdaNum;
        w_data.m_sousinFlag = 0;
        // Null inputs are stored as empty strings.
        w_data.m_ContentsString = (p_ContentsString != null) ? p_ContentsString : "";
        w_data.m_ContentsStringGGA = (p_GGA != null) ? p_GGA : "";
        w_data.m_ContentsStringRMC = (p_RMC != null) ? p_RMC : "";

        // The height for the lat/lon string comes from the plane point, and is 0.0 when there is
        // none.
        double w_z = (p_Tl_xy != null) ? p_Tl_xy.z : 0.0;

        // With no fix, or one that isNonData reports empty, m_TL_LatLonString stays empty while
        // m_TL_XYString may still be filled.
        if(p_GpsResults != null && !p_GpsResults.isNonData()){
            // Locale.US keeps a dot as the decimal mark, so a height of 12.3456 is written as
            // ,12.346.
            w_data.m_TL_LatLonString = p_GpsResults.m_Lat + "," + p_GpsResults.m_Lon + String.format(Locale.US, ",%.3f", w_z);
        }
        if(p_Tl_xy != null){
            w_data.m_TL_XYString = String.format(Locale.US, "%.3f,%.3f,%.3f", p_Tl_xy.x, p_Tl_xy.y, p_Tl_xy.z);
        }

        return w_data;
    }

    /**
     * 一行のCSV（文字列は"で囲む）
     */
    public String toStringSerial(){
        // After the time, number and flag come title, contents, GGA, RMC, lat/lon, XY and photo
        // path. For example, a title a"b is written as "a""b".
        return String.format("%d,%d,%d", m_dataMakeDatetime, m_pdaNum, m_sousinFlag)
                + "," + quote(m_Title)
                + "," + quote(m_ContentsString)
                + "," + quote(m_ContentsStringGGA)
                + "," + quote(m_ContentsStringRMC)
                + "," + quote(m_TL_LatLonString)
                + "," + quote(m_TL_XYString)
                + "," + quote(m_TempFile);
    }

    /**
     * toStringSerialの一行を読む
     * @return 読めない時はnull
     */
    public static AutosousinZOneData toSerialLoad(String p_line){
        try {
            ArrayList<String> w_list = new ArrayList<>();
            StringBuilder w_sb = new StringBuilder();
            boolean w_inQuote = false;
            int w_len = p_line.length();
            for(int w_lp = 0; w_lp < w_len; w_lp++){
                char w_c = p_line.charAt(w_lp);
                // Inside quotes a comma is kept as text, and a doubled quote gives one quote.
                if(w_inQuote){
                    if(w_c == '"'){
                        // In "a""b" the pair after a gives a single quote, so the field reads a"b.
                        if(w_lp + 1 < w_len && p_line.charAt(w_lp + 1) == '"'){
                            w_sb.append('"');
                            w_lp++;
                        }else{
                            w_inQuote = false;
                        }
                    }else{
                        w_sb.append(w_c);
                    }
                }else if(w_c == '"'){
                    // Quotes only switch mode and are never copied, so ab"c" outside any field
                    // quoting reads as abc.
                    w_inQuote = true;
                }else if(w_c == ','){
                    w_list.add(w_sb.toString());
                    w_sb.setLength(0);
                }else{
                    w_sb.append(w_c);
                }
            }
            // The last field has no trailing comma, so it is added after the loop. Ten fields mean
            // nine commas outside quotes.
            w_list.add(w_sb.toString());

            // An unclosed quote, or a field count other than ten, means the line is not one
            // toStringSerial wrote.
            if(w_inQuote || w_list.size() != 10){
                return null;
            }

            AutosousinZOneData w_data = new AutosousinZOneData();
            // Numbers are trimmed. A bad number, or a null line, lands in the catch and gives
            // null.
            w_data.m_dataMakeDatetime = Long.parseLong(w_list.get(0).trim());
            w_data.m_pdaNum = Integer.parseInt(w_list.get(1).trim());
            w_data.m_sousinFlag = Integer.parseInt(w_list.get(2).trim());
            w_data.m_Title = w_list.get(3);
            w_data.m_ContentsString = w_list.get(4);
            w_data.m_ContentsStringGGA = w_list.get(5);
            w_data.m_ContentsStringRMC = w_list.get(6);
            w_data.m_TL_LatLonString = w_list.get(7);
            w_data.m_TL_XYString = w_list.get(8);
            w_data.m_TempFile = w_list.get(9);
            return w_data;
        } catch (Throwable e) {
            return null;
        }
    }

    private static String quote(String p_str){
        // Null becomes an empty quoted field and each quote is doubled, which toSerialLoad undoes.
        return "\"" + ((p_str != null) ? p_str : "").replace("\"", "\"\"") + "\"";
    }
}
