/*
 * Keeps a header map from BspID string to a pair of ApexFOne references: a read-only record from
 * the fixed area and an optional edited one. InitMakeHeadder fills the header from m_FixArea,
 * SetApexData stores an edit in both the header and m_DynamicArea, and GetApexData prefers the
 * edit over the read-only record. Both areas start null and must be assigned before
 * InitMakeHeadder or SetApexData runs.
 */
package zallavan.aruq2017.basedata;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

    public class J2ioApexDataController implements J2ioInterfaceApexVirtualHeadder {



        //*******************************************

        //**** 実データ保持

        J2ioApexDataArea m_FixArea =
            null; // 固定データ
        J2ioApexDataArea m_DynamicArea = null;


        boolean m_Lcok=false;
        //******************************************
        // ヘッダ情報保持

        /// <summary>
/// コンテント値
/// </summary>
public static class  headderOneContent2 {

            public ApexFOne m_ReadOnlyArea;
            public ApexFOne m_EditingArea; /// nullだたら　m_ReadOnlyAreaを使う。編集をやったものだけが編集エリアを持つ。

            public headderOneContent2() {
                m_ReadOnlyArea = null;
                m_EditingArea = null;
            }
        }

        HashMap </*BspID*/String, headderOneContent2> m_HeadderOneArray =
            new HashMap </*BspID*/String, headderOneContent2>(/*capasity*/400000);



        public J2ioApexDataController()
        {

        }




        /***************************************************
        *
        *  m_FixAreaの全データをループさせてm_HeadderOneArrayを登録
        */
        public void InitMakeHeadder() {
            // Clearing first drops any edits held in the header, so after a rebuild every id reads
            // from the fixed area again; m_DynamicArea is not touched.
            m_HeadderOneArray.clear();

            Set<String> keya = m_FixArea.m_ApexAllData.keySet();
            Iterator<String> ite = keya.iterator();
            while( ite.hasNext() ){
                String key = ite.next();

                headderOneContent2 content1 = new headderOneContent2();
                content1.m_ReadOnlyArea = m_FixArea.m_ApexAllData.get(key);
                m_HeadderOneArray.put(key, content1);
            }
        }

        public void HeadLock()
        {
            m_Lcok = true;
        }
        public void HeadLockRelease()
        {
            m_Lcok = false;
        }

        /**
         * ヘッダに変更した内容をセットする.
         *
         * 登録済みのIDの編集エリアにセットし、m_DynamicAreaにも登録する．
         * @param ed
         * @param iwret
         */
        @Override
        public void SetApexData(ApexFOne ed, StringBuilder iwret) {
            String m_id = ed.m_id;
            // The id must already be registered by InitMakeHeadder; an unknown id gives null here
            // and the next line throws NullPointerException.
            headderOneContent2 content2 = m_HeadderOneArray.get(m_id);

            // Both branches end the same way: ed becomes the editing record and replaces any
            // earlier entry for the id in m_DynamicArea.
            if (content2.m_EditingArea != null) {
                content2.m_EditingArea = ed;

                m_DynamicArea.m_ApexAllData.put(m_id, ed);
                return;
            }

            ApexFOne dymo= m_DynamicArea.m_ApexAllData.get(m_id);

            content2.m_EditingArea = ed;

            m_DynamicArea.m_ApexAllData.put(m_id, ed);
        }

        @Override
        public ApexFOne GetApexData(final String BspID) {

            // As in SetApexData, an id missing from the header throws NullPointerException rather
            // than returning null.
            headderOneContent2 content2= m_HeadderOneArray.get(BspID);
            if (content2.m_EditingArea != null)
                return content2.m_EditingArea;

            return content2.m_ReadOnlyArea;

        }

    }
