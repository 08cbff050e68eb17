/*
 * Keeps an undo stack of edit records for shape contents (JZukeiContent) and reverses the newest
 * record against an IOJZukeiContent's m_ZData list. Each JEditUndo entry holds an edit code, a
 * start time, an entry kind (m_uds_kindOld) and a list of JZukeiContentToUDS items, each tagged
 * with a UDS_ kind and the three counter values captured through SetFrontIncleRenban. The add and
 * change methods push entries and refresh the on-screen undo count. undoAttackDec2018D pops the
 * top entry, walks its items in reverse, and removes, restores or re-adds shapes by m_id;
 * UDS_OPERATIONCHANGE entries act as barriers that undo refuses to pass. The nested
 * JEditCheckService logs operation starts and checks an ApexFOne's last command against the newest
 * operation started no later than its update time.
 */
package zallavan.aruq2017.basedata;

import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.operation3.cmOperationNowCode;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;

/**
 * The UDS_ constants are stored both per entry (m_uds_kindOld) and per item (m_uds_kind), and the
 * item kind alone decides how undoAttackDec2018D reverses that item.
 */
public class JEditUndosystem {
    //UdnoくらいしかzkeiとUndosystemはないのでZkeiContentで処理する。
    public static final int UDS_Through = 99;//次の項目がUndo対象外ということ。
    /**
     * An entry of this kind makes undoAttackDec2018D return 2 without popping, makes
     * isNextUndoAttackDec2018D false, and is left out by GetUndoCountMinusUDS_OPERATIONCHANGE.
     */
    public static final int UDS_OPERATIONCHANGE = 100;//Undo数にはカウントするが、実際のUndoモトピリ化には使用しない。

    /**
     * On undo an item of this kind restores the three document counters and removes the newest
     * shape with the same m_id.
     */
    public static final int UDS_LINEMAKE = 10;//一本の作成。Delete対象になる。
    public static final int UDS_LINEMOVE = 11;//作成されたヘンが移動。Delete対象外
    public static final int UDS_LINEDEL = 12;//ヘンの削除
    /**
     * Marks item 0 of an entry built by addBlast2018_LineStart; SearchLineStart finds line starts
     * by this value at index 0.
     */
    public static final int UDS_TANTENMAKE0 = 15;//一本の作成。開始点
    /**
     * On undo the matching shape is removed only if it still has exactly one entry in
     * m_apexfarray.
     */
    public static final int UDS_TANTENMAKE = 16;//単独点作成。Delete対象になる。
    /**
     * On undo every shape with the same m_id is replaced by the stored object, or the object is
     * appended if none matches; UDS_TANTENDEL is handled the same way.
     */
    public static final int UDS_TANTENMOVE = 17;//単独点の移動。Delete対象外
    public static final int UDS_TANTENDEL = 18;//単独点の削除


    /**
     * Cleared together with the undo stack in clearM.
     */
    public JEditCheckService m_JeditCheck = new JEditCheckService();
    /**
     * 無条件クリアー
     */
    public void clear(){
        clearM(false);
    }

    /**
     * The count is read before clearing, so the toast appears only when entries were actually
     * dropped.
     */
    public void clearM(boolean showToast) {
        int count = GetUndoCount();
        m_UndoSystem2018.clear();
        UndoSysErrcontrol.clearUndoSysErrcontrol();
        m_JeditCheck.clear();
        // The screen calls are wrapped so that any Throwable is swallowed; the stack, the error
        // lists and the check service are already cleared by then, and ApexBugSearchDomein still
        // runs.
        try {
            ActAndAruqActivity.m_stcpappPointa.GetCadScreenFromBroad2().DispUndoCount("0", 0);
            if (showToast && count>0) {
                Toast.makeText(ActAndAruqActivity.m_stcpappPointa, "Undoデータクリア", Toast.LENGTH_SHORT).show();
            }
        }catch(Throwable tr){
        }
        cmOperationNowCode.ApexBugSearchDomein(true);
    }

    /**
     * One line per entry, oldest first, in the JEditUndo.toString form "starttime,kind,editcode";
     * if a failure occurs, the lines built so far are returned.
     */
    public ArrayList<String> toStringArray(){
        ArrayList<String> tmpString=new ArrayList<String>();
        try {
            int count= m_UndoSystem2018.size();
            for(int i=0;i<count;i++) {
                tmpString.add(m_UndoSystem2018.get(i).toString());
            }
        }catch(Throwable tr){
            AppData.SCH2(tr.toString());
        }
        return tmpString;
    }

    /**
     * Counter snapshot copied into the items built by addBlast2018_1, the second item of
     * addBlast2018_LineStart, changeBlast2018_TantensToLine and addBlast2018_TanLineDel; items
     * built by addBlast2018_Multi keep the -1 defaults.
     */
    private int m_front_TenmeiIncriRenban2=0;
    private int m_front_LineIncriRenban2=0;
    private int m_front_PoygonIncriRenban2=0;

    /**
     * The values set here are the ones that undo later writes back to AppData2.m_MainDocument, so
     * they must be set before the add call whose undo should restore them.
     */
    public void SetFrontIncleRenban(int TenmeiRenban,int m_LineIncriRenban,int m_PoygonIncriRenban){
        m_front_TenmeiIncriRenban2=TenmeiRenban;
        m_front_LineIncriRenban2=m_LineIncriRenban;
        m_front_PoygonIncriRenban2=m_PoygonIncriRenban;
    }

    /**
     * Oldest first; the last element is the next target of undoAttackDec2018D.
     */
    ArrayList<JEditUndo> m_UndoSystem2018=new ArrayList<JEditUndo>();
    /**
     * Searches from the newest entry and removes only the most recent UDS_OPERATIONCHANGE entry,
     * even if other entries lie above it; the count is refreshed only when one is found.
     */
    public void DeletOperationChange(int code100) {
        for (int i = m_UndoSystem2018.size() - 1; i != -1; i--) {
            if (m_UndoSystem2018.get(i).m_uds_kindOld == UDS_OPERATIONCHANGE) {
                m_UndoSystem2018.remove(i);
                ActAndAruqActivity.m_stcpappPointa.GetCadScreenFromBroad2().DispUndoCount("undoDelOpe#"+String.valueOf(m_UndoSystem2018.size()), m_UndoSystem2018.size());
                return;
            }
        }
    }

    /**
     * Pushes a one-item entry whose item kind and entry kind are both uds_kind; jZkc is stored as
     * the same reference, not a copy, so later changes to that object also appear in the record.
     */
    public void addBlast2018_1(JZukeiContent jZkc,long starttime,int uds_kind,int editcode){
        try {
            JEditUndo tmpEU=new JEditUndo();//RESETしたが一本なのにここで生成
            tmpEU.m_contentArray=new ArrayList<JZukeiContentToUDS>();
            JZukeiContentToUDS tmpZU=new JZukeiContentToUDS();
            tmpZU.m_zukei = jZkc;//本体
            tmpZU.m_uds_kind=uds_kind;
            tmpZU.m_front_TenmeiIncriRenban2=m_front_TenmeiIncriRenban2;
            tmpZU.m_front_LineIncriRenban2=m_front_LineIncriRenban2;
            tmpZU.m_front_PoygonIncriRenban2=m_front_PoygonIncriRenban2;
            tmpEU.m_contentArray.add(tmpZU);
            tmpEU.m_uds_kindOld=uds_kind;
            tmpEU.m_editcode = editcode;//種別
            tmpEU.m_starttime=starttime;//開始時間
            m_UndoSystem2018.add(tmpEU);
            ActAndAruqActivity.m_stcpappPointa.GetCadScreenFromBroad2().DispUndoCount("undoAd_blst#"+String.valueOf(m_UndoSystem2018.size()), m_UndoSystem2018.size());
        }catch(Throwable tr){
            AppData.SCH2(tr.toString());
        }
    }

    /**
     * Pushes one entry with one item per index in zukeiSearch, each taken from m_ZData at
     * m_zukeIndex; an empty zukeiSearch still pushes an entry with no items.
     */
    public void addBlast2018_Multi(ArrayList<IOJZukeiContent.ZukeiModoriIndex> zukeiSearch, ArrayList<JZukeiContent> m_ZData,long starttime,int uds_kind,int editcode){
        try {
            JEditUndo tmpEU = new JEditUndo();//RESETしたが一本なのにここで生成
            //再開の時点として
            tmpEU.m_contentArray = new ArrayList<JZukeiContentToUDS>();
            tmpEU.m_uds_kindOld=uds_kind;
            tmpEU.m_editcode = editcode;//種別
            tmpEU.m_starttime = starttime;//開始時間
            int zukeiSearchCount=zukeiSearch.size();
            for (int i = 0; i < zukeiSearchCount; i++) {
                JZukeiContent tmpZ0 = m_ZData.get(zukeiSearch.get(i).m_zukeIndex);
                // The deep copy keeps the shape as it was at this call, so later edits to the
                // m_ZData element cannot change what undo restores.
                JZukeiContent jZkc = (JZukeiContent) cmCopyUtil.deepCopy(tmpZ0);
                JZukeiContentToUDS tmpZU = new JZukeiContentToUDS();
                tmpZU.m_zukei = jZkc;
                tmpZU.m_uds_kind = uds_kind;
                tmpEU.m_contentArray.add(tmpZU);
            }
            m_UndoSystem2018.add(tmpEU);
            ActAndAruqActivity.m_stcpappPointa.GetCadScreenFromBroad2().DispUndoCount("undoAd_Mlti#"+String.valueOf(m_UndoSystem2018.size()), m_UndoSystem2018.size());
        }catch(Throwable tr){
            AppData.SCH2(tr.toString());
        }
    }

    /**
     * Pushes a two-item entry: index 0 is a null-shape UDS_TANTENMAKE0 marker, and index 1 holds
     * zkc as UDS_TANTENMAKE, or as UDS_Through when zkc is null. Undo reaches the marker last and
     * no branch matches kind 15, so its null shape is never dereferenced.
     */
    public void addBlast2018_LineStart(JZukeiContent zkc,long starttime,int editcode){
        try {
            JEditUndo tmpEU = new JEditUndo();//RESETしたが一本なのにここで生成
            tmpEU.m_contentArray = new ArrayList<JZukeiContentToUDS>();
            JZukeiContentToUDS tmpZU0 = new JZukeiContentToUDS();
            tmpZU0.m_zukei = null;//まずはヌル。9999にしたいがフォームが合わないのでnull
            tmpZU0.m_uds_kind = UDS_TANTENMAKE0;//次からはuds_kind
            tmpEU.m_contentArray.add(tmpZU0);

            JZukeiContentToUDS tmpZU1 = new JZukeiContentToUDS();
            tmpZU1.m_zukei = zkc;
            if(zkc==null){
                tmpZU1.m_uds_kind = UDS_Through;
            }else {
                tmpZU1.m_uds_kind = UDS_TANTENMAKE;//少なくともtantenであることが判明。
            }

            tmpZU1.m_front_TenmeiIncriRenban2=m_front_TenmeiIncriRenban2;
            tmpZU1.m_front_LineIncriRenban2=m_front_LineIncriRenban2;
            tmpZU1.m_front_PoygonIncriRenban2=m_front_PoygonIncriRenban2;
            tmpEU.m_contentArray.add(tmpZU1);

            tmpEU.m_uds_kindOld = UDS_TANTENMAKE0;
            tmpEU.m_editcode = editcode;//種別
            tmpEU.m_starttime = starttime;//開始時間
            m_UndoSystem2018.add(tmpEU);
            ActAndAruqActivity.m_stcpappPointa.GetCadScreenFromBroad2().DispUndoCount("undoAd_LiSt0#"+String.valueOf(m_UndoSystem2018.size()), m_UndoSystem2018.size());
        }catch(Throwable tr){
            AppData.SCH2(tr.toString());
        }
    }
    /**
     *編集をさかのぼっていくトランザクションタイミング
     */
    public int SearchLineStart(int editcode){
        for(int i=m_UndoSystem2018.size()-1;i!=-1;i--){
            if(m_UndoSystem2018.get(i).m_editcode==editcode){
                if(m_UndoSystem2018.get(i).m_contentArray.get(0).m_uds_kind==UDS_TANTENMAKE0){
                    return i;//高さ移動ではTENMEIが一本なのでこのようにしてよい
                }
            }
        }
        return -1;
    }
    /**
     *　単点の登録をUndoから削除する
     */
    public void changeBlast2018_TantensToDelete(int editcode){
        try {
            int startPos=SearchLineStart(editcode);
            if(startPos!=-1) {
                // Walking downward means that remove(i) shifts only entries that have already been
                // visited.
                for (int i = m_UndoSystem2018.size() - 1; i >= startPos; i--) {
                    if (m_UndoSystem2018.get(i).m_editcode == editcode) {
                        for (int z = m_UndoSystem2018.get(i).m_contentArray.size() - 1; z != -1; z--) {
                            if (m_UndoSystem2018.get(i).m_contentArray.get(z).m_uds_kind == UDS_TANTENMAKE0) {
                                continue;
                            } else if (m_UndoSystem2018.get(i).m_contentArray.get(z).m_uds_kind == UDS_TANTENMAKE) {
                                continue;
                            } else {
                                int m_uds_kind = m_UndoSystem2018.get(i).m_contentArray.get(z).m_uds_kind;
                            }
                        }
                        m_UndoSystem2018.remove(i);
                    }
                }
            }
            ActAndAruqActivity.m_stcpappPointa.GetCadScreenFromBroad2().DispUndoCount("tantensDel#"+String.valueOf(m_UndoSystem2018.size()), m_UndoSystem2018.size());
        }catch(Throwable tr){
            AppData.SCH2(tr.toString());
        }
    }
    /**
     *　TANTENをLINEに変更する
     */
    public void changeBlast2018_TantensToLine(IOJZukeiContent dataTarget,JZukeiContent LineZkCo,long starttime,int editcode){
      try {//いま一本が入っているはずだが、そのトランザクションなのだが、
        // m_contentArray is not reassigned here; the field initializer in JEditUndo already
        // supplies an empty list.
        JEditUndo tmpEU0=new JEditUndo();
        tmpEU0.m_uds_kindOld=UDS_LINEMAKE;
        tmpEU0.m_editcode = editcode;//種別
        tmpEU0.m_starttime=starttime;//開始時間
        JZukeiContentToUDS tmpZU0=new JZukeiContentToUDS();
        // Item 0 is undone last, because undo walks items in reverse; the points are re-added
        // before the line is removed.
        tmpZU0.m_zukei = LineZkCo;//乱資格
        tmpZU0.m_uds_kind=UDS_LINEMAKE;
        tmpZU0.m_front_TenmeiIncriRenban2=m_front_TenmeiIncriRenban2;
        tmpZU0.m_front_LineIncriRenban2=m_front_LineIncriRenban2;
        tmpZU0.m_front_PoygonIncriRenban2=m_front_PoygonIncriRenban2;
        tmpEU0.m_contentArray.add(tmpZU0);

        int delPos=SearchLineStart(editcode);
        if (delPos != -1) {
            for (int i = m_UndoSystem2018.size() - 1; i >= delPos; i--) {
                if (m_UndoSystem2018.get(i).m_editcode == editcode) {
                    for (int z = m_UndoSystem2018.get(i).m_contentArray.size() - 1; z != -1; z--) {
                        if (m_UndoSystem2018.get(i).m_contentArray.get(z).m_uds_kind == UDS_TANTENMAKE) {
                            //UndoSystem現座複製
                            JZukeiContentToUDS tmpZZ = new JZukeiContentToUDS();
                            tmpZZ.m_zukei = m_UndoSystem2018.get(i).m_contentArray.get(z).m_zukei;
                            tmpZZ.m_uds_kind = UDS_TANTENDEL;//特殊なパターン上
                            tmpEU0.m_contentArray.add(tmpZZ);
                            //実際の資材を削除
                            int delPos2 = dataTarget.GetZukeiIndexFromBspIDBack(tmpZZ.m_zukei.m_id);
                            if (delPos2 != -1) {
                                dataTarget.m_ZData.remove(delPos2);
                            }
                        } else {
                            int m_uds_kind = m_UndoSystem2018.get(i).m_contentArray.get(z).m_uds_kind;
                        }
                    }
                }
            }
        }
        m_UndoSystem2018.add(tmpEU0);
        ActAndAruqActivity.m_stcpappPointa.GetCadScreenFromBroad2().DispUndoCount("undoAd_ttll#"+String.valueOf(m_UndoSystem2018.size()), m_UndoSystem2018.size());
        }catch(Throwable tr){
          AppData.SCH2(tr.toString());
      }
    }

    /**
     * Pushes one entry with the deletList shapes tagged UDS_LINEMAKE, followed by the m_ZData
     * argument's shapes tagged UDS_LINEDEL. On undo the reverse walk first appends the UDS_LINEDEL
     * shapes back to the target, then removes the UDS_LINEMAKE shapes by m_id.
     */
    public void addBlast2018_TanLineDel(IOJZukeiContent dataTarget,ArrayList<JZukeiContent> deletList,ArrayList<JZukeiContent> m_ZData,long starttime,int editcode){
        try {
        JEditUndo tmpEU0=new JEditUndo();
        tmpEU0.m_uds_kindOld=UDS_LINEMAKE;
        tmpEU0.m_editcode = editcode;//種別
        tmpEU0.m_starttime=starttime;//開始時間
        int zukeiSearchCount=deletList.size();
        for(int i=0;i<zukeiSearchCount;i++){
            JZukeiContentToUDS tmpZU0=new JZukeiContentToUDS();
            tmpZU0.m_zukei = deletList.get(i);//乱資格
            //これはmakeのため、うそ
            tmpZU0.m_uds_kind=UDS_LINEMAKE;
            tmpZU0.m_front_TenmeiIncriRenban2=m_front_TenmeiIncriRenban2;
            tmpZU0.m_front_LineIncriRenban2=m_front_LineIncriRenban2;
            tmpZU0.m_front_PoygonIncriRenban2=m_front_PoygonIncriRenban2;
            tmpEU0.m_contentArray.add(tmpZU0);
        }
        int zukeiCount2=m_ZData.size();
        for(int i2=0;i2<zukeiCount2;i2++){
            JZukeiContentToUDS tmpZU=new JZukeiContentToUDS();
            tmpZU.m_zukei = m_ZData.get(i2);//乱資格
            //これはdelのため、うそ
            tmpZU.m_uds_kind=UDS_LINEDEL;
            tmpZU.m_front_TenmeiIncriRenban2=m_front_TenmeiIncriRenban2;
            tmpZU.m_front_LineIncriRenban2=m_front_LineIncriRenban2;
            tmpZU.m_front_PoygonIncriRenban2=m_front_PoygonIncriRenban2;

            tmpEU0.m_contentArray.add(tmpZU);
        }
        m_UndoSystem2018.add(tmpEU0);
        ActAndAruqActivity.m_stcpappPointa.GetCadScreenFromBroad2().DispUndoCount("undoAd_1HenDel#"+String.valueOf(m_UndoSystem2018.size()), m_UndoSystem2018.size());
        }catch(Throwable tr){
            AppData.SCH2(tr.toString());
        }
    }
    /**
     * For example, 5 entries of which 2 are UDS_OPERATIONCHANGE give 3.
     */
    public int GetUndoCountMinusUDS_OPERATIONCHANGE(){
        int wk=m_UndoSystem2018.size();
        for(int i=m_UndoSystem2018.size()-1;i!=-1;i--){
            if(m_UndoSystem2018.get(i).m_uds_kindOld==UDS_OPERATIONCHANGE){
                wk--;
            }
        }
        return wk;
    }
    public int GetUndoCount(){
        return m_UndoSystem2018.size();
    }

    /**
     * Counts entries whose m_starttime is at or after startTime (the bound is inclusive), scanning
     * the whole list without assuming any order.
     */
    public int GetUndoCountAndTime(long startTime) {
        int wkC = m_UndoSystem2018.size();
        int wk=0;
        for(int i=0;i<wkC;i++){
            if(startTime<=m_UndoSystem2018.get(i).m_starttime){
                wk++;
            }
        }
        return wk;
    }

    /**
     * Scans from the newest entry for the first one older than cycleLastTim and returns the index
     * just after it. With start times [10,20,30]: 25 gives 2, 40 gives -1 (nothing at or after), 5
     * gives 0, and an empty stack gives -1.
     */
    public int GetOpeStartIndex(long cycleLastTim) {
        int wkC = m_UndoSystem2018.size();
        if(wkC==0){
            return -1;//発見できず
        }
        for(int i=wkC-1;i!=-1;i--){
            if(cycleLastTim>m_UndoSystem2018.get(i).m_starttime){
                i++;
                if(i<wkC){
                    return i;
                }else{
                    return -1;
                }
            }
        }
        return 0;
    }

    /**
     * Joins the caption of the top entry's edit code with "#" and the label of its entry kind. The
     * caption "一辺削除" is returned alone. "ライン作成" with an empty label gets "#頂点スナップ". An empty
     * stack, or a code that GetCode does not know, gives "".
     */
    public String GetLastOpeToString() {
        String tmpStr="";
        int wkC = m_UndoSystem2018.size();
        if(wkC>0) {
            dcOpeCodeOneTec.OPECODE OC=dcOpeCodeOneTec.GetCode(m_UndoSystem2018.get(wkC-1).m_editcode);
            if(OC!=null){
                String tmpStr3=GetUDSString(m_UndoSystem2018.get(wkC-1).m_uds_kindOld);
                tmpStr = OC.toStringCap();
                if(tmpStr.compareTo("一辺削除")==0)return tmpStr;//OK
                if(tmpStr.compareTo("ライン作成")==0){
                    if(tmpStr3.compareTo("")==0){
                        tmpStr=tmpStr+"#頂点スナップ";
                    }else{
                        tmpStr=tmpStr+"#"+tmpStr3;
                    }
                }else {
                    tmpStr = (tmpStr + "#" + tmpStr3);
                }
            }
        }
        return tmpStr;
    }

    /**
     * Returns "" for kinds without a case (UDS_Through, UDS_LINEMOVE, UDS_LINEDEL); for a line
     * caption that empty label produces the vertex-snap suffix in GetLastOpeToString.
     */
    public String GetUDSString(int kind){
        String retS="";
        switch (kind) {
            case UDS_OPERATIONCHANGE:
                retS="GUIチェンジ";
                break;
            case  UDS_LINEMAKE:
                retS="ライン作成";
                break;
            case  UDS_TANTENMAKE0:
                retS="単点始点作成";
                break;
            case UDS_TANTENMAKE:
                retS="単点作成";
                break;
            case UDS_TANTENMOVE:
                retS="単点移動";
                break;
            case UDS_TANTENDEL:
                retS="単点削除";
                break;
        }
        return retS;
    }

    /**
     * Looks only at the top entry: it is returned if its edit code is H3GPSLINE_SUB and its first
     * item is UDS_LINEMAKE, such as an entry from changeBlast2018_TantensToLine with that code;
     * otherwise null.
     */
    public JEditUndo GetLastGPSLINERecord() {
        int wkC = m_UndoSystem2018.size();
        if(wkC>0) {
            if (m_UndoSystem2018.get(wkC - 1).m_editcode == dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUB.getInt()) {
                if (m_UndoSystem2018.get(wkC - 1).m_contentArray.get(0).m_uds_kind == UDS_LINEMAKE) {
                    return m_UndoSystem2018.get(wkC - 1);
                }
            }
        }
        return null;
    }

    /**
     * Returns the top H3GPSLINE_SUB entry if it has the two-item shape of addBlast2018_LineStart
     * (UDS_TANTENMAKE0) or a single UDS_TANTENMAKE item as built by addBlast2018_1; otherwise
     * null.
     */
    public JEditUndo GetLastGPSEditingRecord() {
        int wkC = m_UndoSystem2018.size();
        if(wkC>0) {
            if (m_UndoSystem2018.get(wkC - 1).m_editcode == dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUB.getInt()) {
                if (m_UndoSystem2018.get(wkC - 1).m_uds_kindOld == UDS_TANTENMAKE0) {
                    if(m_UndoSystem2018.get(wkC - 1).m_contentArray.size()==2) {
                        return m_UndoSystem2018.get(wkC - 1);
                    }
                } else if (m_UndoSystem2018.get(wkC - 1).m_uds_kindOld == UDS_TANTENMAKE) {
                    if(m_UndoSystem2018.get(wkC - 1).m_contentArray.size()==1) {
                        return m_UndoSystem2018.get(wkC - 1);
                    }
                }
            }
        }
        return null;
    }


    /**
     * Same top-only test for NH3_GPSGETTANTEN entries of kind UDS_TANTENMAKE with exactly one
     * item.
     */
    public JEditUndo GetLastGPSTantenRecord() {
        int wkC = m_UndoSystem2018.size();
        if(wkC>0) {
            if (m_UndoSystem2018.get(wkC - 1).m_editcode == dcOpeCodeOneTec.OPECODE.NH3_GPSGETTANTEN.getInt()) {
                if (m_UndoSystem2018.get(wkC - 1).m_uds_kindOld == UDS_TANTENMAKE) {
                    if(m_UndoSystem2018.get(wkC - 1).m_contentArray.size()==1){//modori
                        return m_UndoSystem2018.get(wkC - 1);
                    }
                }
            }
        }
        return null;
    }


    /**
     * Mirrors the first checks of undoAttackDec2018D, so true means that the next undo will pop an
     * entry.
     */
    public boolean isNextUndoAttackDec2018D(){
        if (GetUndoCount() == 0) {
            return false;
        }
        int wkC = m_UndoSystem2018.size();
        int wkC2=wkC-1;
        if (m_UndoSystem2018.get(wkC2).m_uds_kindOld == JEditUndosystem.UDS_OPERATIONCHANGE) return false;
        return true;
    }

    /**
     * Returns 0 when the stack is empty, 2 when the top entry is a barrier (nothing is popped) or
     * holds an UDS_OPERATIONCHANGE item, 1 otherwise, and -1 on a Throwable. The entry is popped
     * before its items are applied, so a failure part way leaves the entry gone with only the
     * items reached so far reversed.
     */
    public int undoAttackDec2018D(IOJZukeiContent dataTarget, StringBuilder errS) {//返値が２の時にはオペを中断
        try {
            if(errS!=null) errS.setLength(0);
            int tmpkkk = 1;
            if (GetUndoCount() == 0) {
                return 0;   //undo状態はない。
            }
            int wkC = m_UndoSystem2018.size();
            int wkC2 = wkC - 1;
            JEditUndo su = m_UndoSystem2018.get(wkC2);
            if (su.m_uds_kindOld == JEditUndosystem.UDS_OPERATIONCHANGE) return 2;
            m_UndoSystem2018.remove(wkC2);
            // Items are reversed newest first, which is the opposite of the order in which they
            // were recorded.
            for (int i = su.m_contentArray.size() - 1; i != -1; i--) {
                JZukeiContentToUDS ui = su.m_contentArray.get(i);
                // The counters are restored before the search, whether or not the shape is found;
                // only the newest shape with the same m_id is removed, and a miss is reported
                // through errS and the log.
                if(ui.m_uds_kind==UDS_LINEMAKE) {//改めての索敵
                    AppData2.m_MainDocument.m_TenmeiIncriRenban = ui.m_front_TenmeiIncriRenban2;
                    AppData2.m_MainDocument.m_LineIncriRenban = ui.m_front_LineIncriRenban2;
                    AppData2.m_MainDocument.m_PoygonIncriRenban = ui.m_front_PoygonIncriRenban2;
                    int zukeiCount2 = dataTarget.m_ZData.size();
                    int fnd0 = zukeiCount2 - 1;
                    while (fnd0 != -1) {
                        if (ui.m_zukei.m_id.compareTo(dataTarget.m_ZData.get(fnd0).m_id) == 0) {
                            dataTarget.m_ZData.remove(fnd0);
                            break;
                        } else {
                            fnd0--;
                        }
                    }
                    if (fnd0 == -1) {//見つからざるは実際のUndo対象項目がない
                        if(errS!=null) errS.append("UNDO:削除対象のライン作成は見つかりません" + "\n");
                        AppData.SCH2("UNDO:削除対象のライン作成は見つかりません");
                    }
                }
                // This is a separate if, not an else: a shape whose id matches but has more than
                // one m_apexfarray entry is skipped and the scan goes on to older shapes, so fnd0
                // can reach -1 and report a miss. The counters are restored only when a shape is
                // removed.
                if(ui.m_uds_kind==UDS_TANTENMAKE) {//改めての索敵
                    int zukeiCount2 = dataTarget.m_ZData.size();
                    int fnd0 = zukeiCount2 - 1;
                    while (fnd0 != -1) {
                        if (ui.m_zukei.m_id.compareTo(dataTarget.m_ZData.get(fnd0).m_id) == 0) {
                            if (dataTarget.m_ZData.get(fnd0).m_apexfarray.size() == 1) {
                                dataTarget.m_ZData.remove(fnd0);
                                AppData2.m_MainDocument.m_TenmeiIncriRenban = ui.m_front_TenmeiIncriRenban2;
                                AppData2.m_MainDocument.m_LineIncriRenban = ui.m_front_LineIncriRenban2;
                                AppData2.m_MainDocument.m_PoygonIncriRenban = ui.m_front_PoygonIncriRenban2;
                                break;
                            }
                        }
                        fnd0--;
                    }
                    if (fnd0 == -1) {//見つからざるはなにかできなかったか、そのあとにヘンができたか？
                        if(errS!=null) errS.append("UNDO:削除対象の単独単点は見つかりません" + "\n");
                        AppData.SCH2("UNDO:削除対象の単独単点は見つかりません");
                    }
                } else if (ui.m_uds_kind == UDS_TANTENMOVE) {
                    int zukeiCount2 = dataTarget.m_ZData.size();
                    boolean fnd = false;
                    for (int fnd0 = zukeiCount2 - 1; fnd0 != -1; fnd0--) {
                        if (ui.m_zukei.m_id.compareTo(dataTarget.m_ZData.get(fnd0).m_id) == 0) {
                            dataTarget.m_ZData.set(fnd0, ui.m_zukei);
                            fnd = true;
                        }
                    }
                    if (fnd == false) {
                        dataTarget.m_ZData.add(ui.m_zukei);
                    }
                } else if (ui.m_uds_kind == UDS_TANTENDEL) {
                    int zukeiCount2 = dataTarget.m_ZData.size();
                    boolean fnd = false;
                    for (int fnd0 = zukeiCount2 - 1; fnd0 != -1; fnd0--) {
                        if (ui.m_zukei.m_id.compareTo(dataTarget.m_ZData.get(fnd0).m_id) == 0) {
                            dataTarget.m_ZData.set(fnd0, ui.m_zukei);
                            fnd = true;
                        }
                    }
                    if (fnd == false) {
                        dataTarget.m_ZData.add(ui.m_zukei);
                    }
                }else if(ui.m_uds_kind==UDS_LINEDEL) {
                    dataTarget.m_ZData.add(ui.m_zukei);
                }else if (ui.m_uds_kind == UDS_OPERATIONCHANGE) {//返す値にある場所を格納する。
                    tmpkkk = 2;
                    continue;
                }
            }
            // Runs the AppData2.ApexBugSearch consistency check after the undo; a failure shows a
            // toast and logs its details but does not change the return value.
            ArrayList<String> pubuginfo = new ArrayList<>();
            if(!AppData2.ApexBugSearch(pubuginfo)){
                Toast.makeText(ActAndAruqActivity.m_stcpappPointa, "データエラーH900",Toast.LENGTH_SHORT).show();
                AppData.SCH3(pubuginfo);
            }
            ActAndAruqActivity.m_stcpappPointa.GetCadScreenFromBroad2().DispUndoCount("undoDec#"+String.valueOf(m_UndoSystem2018.size()), m_UndoSystem2018.size());
            return tmpkkk;
        } catch (Throwable tr) {
            AppData.SCH2(tr.toString());
        }
        return -1;
    }

    /**
     * A counter value of -1 means that no snapshot was captured; undo copies these values back
     * only for UDS_LINEMAKE and UDS_TANTENMAKE items.
     */
    public static class JZukeiContentToUDS {
        public int m_uds_kind=0;
        public JZukeiContent m_zukei=null;//かならず点単独で記録のこと。
        public int m_front_TenmeiIncriRenban2=-1;
        public int m_front_LineIncriRenban2=-1;
        public int m_front_PoygonIncriRenban2=-1;
    }

    /**
     * m_starttime drives GetUndoCountAndTime and GetOpeStartIndex; m_contentArray starts as an
     * empty list, and some add methods replace it with a new one.
     */
    public static class JEditUndo{//Undoが１で登録したJLine数が２というほうそく
        public int m_uds_kindOld=0;//最終的な操作はこれ。一本作成
        long m_starttime;//開始年月日
        public int m_editcode=0;//編集コード
        ArrayList<JZukeiContentToUDS> m_contentArray=new ArrayList<JZukeiContentToUDS>();

        /**
         * For example, starttime 1500, kind 16 and editcode 3 give "1500,16,3"; a failure logs the
         * error and yields "".
         */
        public String toString(){
            String tmpStr="";
            try{
                tmpStr=String.format("%d,%d,%d", this.m_starttime, this.m_uds_kindOld, this.m_editcode);
            }catch(Throwable tr){
                AppData.SCH2(tr.toString());
            }
            return tmpStr;
        }
    }



    /**
     * This is an inner class, so each instance belongs to a JEditUndosystem; its record list grows
     * with each SetEditCode call until clear.
     */
    public class JEditCheckService{
        ArrayList<JEditChOne> m_editopeArray = new ArrayList<>();
        public void clear(){
            m_editopeArray.clear();
        }
        /**
         * 各オペ開始時に呼ばれる
         * @param starttime
         * @param editcode
         */
        public void SetEditCode(long starttime, int editcode) {
            JEditChOne t0=new JEditChOne();
            t0.m_editStartTime=starttime;
            t0.m_editCode=editcode;
            m_editopeArray.add(t0);
        }

        /**
         * Commands H3GPSKISEKIKANSOKU, NH3_GPSGETTANTEN, H3GPSLINE_SUB and H3GPSLINE_SUBREN go to
         * CheckEditTimeGPS. For other commands, the scan runs newest first, skips H3GPSLINE_SUBREN
         * records and records started after af.m_updateDate, and the first remaining record
         * decides. For example, with records [(100,A),(200,B)] and af updated at 150 with command
         * A, record B is skipped and A matches, giving true; command C gives false and appends A's
         * caption.
         */
        public boolean CheckEditTime(ApexFOne af,StringBuilder errinfo) {
            if(af.m_LastCommandID==dcOpeCodeOneTec.OPECODE.H3GPSKISEKIKANSOKU.getInt()||
                    af.m_LastCommandID==dcOpeCodeOneTec.OPECODE.NH3_GPSGETTANTEN.getInt()||
                    af.m_LastCommandID==dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUB.getInt()||
                    af.m_LastCommandID==dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUBREN.getInt()){
                return CheckEditTimeGPS(af,errinfo);
            }
            int wkC = m_editopeArray.size();
            if(wkC==0)return true;
            int eda_editcode = af.m_LastCommandID;
            for (int i10 = wkC - 1; i10 != -1; i10--) {//最後から索敵
                if (m_editopeArray.get(i10).m_editCode == dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUBREN.getInt()) {
                    continue;
                }
                if (m_editopeArray.get(i10).m_editStartTime > af.m_updateDate) continue;//新しい時間の
                if (eda_editcode == m_editopeArray.get(i10).m_editCode) {
                    return true;
                }
                //エラーコード
                String tE=dcOpeCodeOneTec.GetCode(m_editopeArray.get(i10).m_editCode).toStringCap();
                errinfo.append((tE==null?"不明OPE-2-":tE)+"と思われる未定義ミス"+"\n");
                return false;
            }
            // This is reached with no records at all, or when every record was skipped.
            return true;
        }

        /**
         * With at least one record, NH3_GPSGETTANTEN and H3GPSLINE_SUB pass at once. The remaining
         * GPS commands use the same newest-first scan, but without skipping H3GPSLINE_SUBREN
         * records, so such a record can match a H3GPSLINE_SUBREN command.
         */
        public boolean CheckEditTimeGPS(ApexFOne af,StringBuilder errinfo) {
            int wkC = m_editopeArray.size();
            if(wkC==0)return true;//有効後登録されているはず
            if(af.m_LastCommandID==dcOpeCodeOneTec.OPECODE.NH3_GPSGETTANTEN.getInt()){//GPS点を取り込む
                return true;
            }else if(af.m_LastCommandID==dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUB.getInt()){//GPS線を取り込む
                return true;
            }
            int eda_editcode = af.m_LastCommandID;
            for (int i10 = wkC - 1; i10 != -1; i10--) {//最後から索敵
                int localeditCode=m_editopeArray.get(i10).m_editCode;
                if (m_editopeArray.get(i10).m_editStartTime > af.m_updateDate){
                    continue;//新しい時間の
                }
                if (eda_editcode == m_editopeArray.get(i10).m_editCode) {
                    return true;
                }
                //エラーコード
                String tE=dcOpeCodeOneTec.GetCode(m_editopeArray.get(i10).m_editCode).toStringCap();
                errinfo.append((tE==null?"不明OPE-2-":tE)+"と思われる未定義ミス(GPS)"+"\n");
                return false;
            }
            return true;
        }
    }

    /**
     * Defaults are start time 0 and code -1.
     */
    public static class JEditChOne{
        long m_editStartTime=0;
        int m_editCode=-1;
    }

    /**
     * Both lists are static, so they are shared by every JEditUndosystem; clearM empties them
     * through clearUndoSysErrcontrol.
     */
    public static class UndoSysErrcontrol{//Undoエラーコントロール
        public static ArrayList<String> m_UndoSys=new ArrayList<String>();
        public static ArrayList<String> m_DatachekcInfo= new ArrayList<String>();

        /**
         * Note that the parameter m_datachekcInfo differs from the static m_DatachekcInfo only in
         * letter case. Returns true if the static list is empty. Otherwise it compares m_UndoSys
         * with the parameter (blr00) and, after passing both to jbase.ArrayListSort, the static
         * list with newdataCheck (blr01); the result is false when exactly one comparison holds.
         * For example, blr00 true and blr01 false give false, while both false give true.
         */
        public static boolean UndoSysErrCheckCompare(ArrayList<String> m_datachekcInfo,ArrayList<String>newdataCheck){
            if(m_DatachekcInfo.size()==0)return true;
            boolean blr00=jbase.ArrayListStringCompare(m_UndoSys,m_datachekcInfo);
            jbase.ArrayListSort(m_DatachekcInfo);
            jbase.ArrayListSort(newdataCheck);
            boolean blr01=jbase.ArrayListStringCompare(m_DatachekcInfo,newdataCheck);
            if(blr00==true&&blr01==false){
                return false;
            }
            if(blr00==false&&blr01==true){
                return false;
            }
            return true;
        }

        public static void clearUndoSysErrcontrol(){
            m_UndoSys.clear();
            m_DatachekcInfo.clear();
        }
    }


}
