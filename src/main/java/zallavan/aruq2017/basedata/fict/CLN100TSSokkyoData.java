/*
 * Total-station observation filled from a comma-separated CLN100 record. Its angles arrive as
 * fractions of a full turn and are converted to degrees before being stored in the base fields.
 */
package zallavan.aruq2017.basedata.fict;

import zallavan.andaruq.AppData;

/**
 <p><b>[ 関数名 ]</b></p>
 <p>CLN100測定値のデータ管理</p>
 */
public class CLN100TSSokkyoData extends CTSSokkyoData {
    public CLN100TSSokkyoData() {
    }

    public CLN100TSSokkyoData(double dbl1, double dbl2, double dbl3){
        super(dbl1, dbl2, dbl3);
    }

    // カンマ区切りの 1:斜距離 2:鉛直角 3:水平角（角度は1回転を1.0とした値）
    public boolean SetLN100Sokkyo(String data){
        try{
            if(data == null || data.equals("")){
                return false;
            }

            String[] astr = data.split(",");

            // Values are read from fields 1 to 3, and field 0 is skipped. A missing field or a bad
            // number throws, is logged, and gives false, possibly after SD or VA were already
            // stored.
            SetSD(Double.parseDouble(astr[1]));
            double dbl2 = Double.parseDouble(astr[2]);
            // Examples: a vertical value of 0.25 becomes 90 − 90 = 0 degrees, and a horizontal
            // value of 0.5 becomes 180 degrees.
            dbl2 = (90.000D - (dbl2 * 360.000D));
            SetVA(dbl2);

            double dbl3 = Double.parseDouble(astr[3]);
            dbl3 = (dbl3 * 360.000D);
            SetHA(dbl3);
            return true;
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }

        return false;
    }
}
