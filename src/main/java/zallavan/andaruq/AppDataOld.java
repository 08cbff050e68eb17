/*
 * Holds a serializable point record with coordinates, registrant, update time, identifiers,
 * height, status and survey attributes.
 */
package zallavan.andaruq;

import java.io.Serializable;

public class AppDataOld {

    //点データ
    public static class JBApexDisp implements Serializable {
        /**
         * Fixed at 1 so that stored instances keep matching this class; changing it makes Java
         * serialization reject them.
         */
        private static final long serialVersionUID = 1L;

        double m_x;
        double m_y;
        double m_z;
        String m_MakeHuman;        //データ登録者
        long m_updateDate;        //更新日
        String m_ID;
        String m_Name;
        int m_IncrimentalID;        //点ID（逆算用）
        int m_areaGroup;            //属性総称群
        String m_extraObkect;    //オプション「+か-」から始まる表示不可「JBStringNoDisp」、そのほか全角表示不可
        double m_Heigh;        //高さ
        int m_status;
        int m_CpsUseCnt;        //どんな状態だったか使ったCPS(歩行加算)、※１５００以下、０＝歩行なし
        int m_GpsFlag;        //屋内屋外
        int m_PointKind;        //点の種類
        int m_sokuteHoho;    //0=選択なし,1自動にする,別手入力,2GPS単独測量補正なし,
        int m_dispLank;        //抽出用ランク、回避：If(m_dispLank*5=０)Then０＝ランク５
        int m_KuiID;            //点の杭ID
    }

}
