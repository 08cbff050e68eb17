/*
 * Keeps a table of kui types (ID, name, marker kind, color, display mode) loaded from a text file
 * and answers lookups on it. KuiRead clears m_pKuiArray and refills it from the data rows of the
 * file, and DefaultSaveStat writes a default file in the same comma-separated row layout. The
 * getter methods scan m_pKuiArray linearly by ID or name. KuisyuSelecterXX builds a one-shot
 * context menu of the loaded types on a view and forwards the picked item through m_menuModori to
 * a callback kept in a field, so KuiRead must have filled the list before the menu is shown.
 */
package zallavan.aruq2017.basedata;

import android.graphics.Color;
import android.view.ContextMenu;
import android.view.View;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;

public class JKuiTextController {
    //節点記号の種類
    public static final int AS_MARK_ID_NORMAL=0;
    public static final int AS_MARK_ID_CIRCLE=1;
    public static final int AS_MARK_ID_3KAKU=2;
    public static final int AS_MARK_ID_4KAKU=3;
    public static final int AS_MARK_ID_CIRCLEBIG=4;
    public static final int AS_MARK_ID_4KAKUBIG=5;
    public static final int AS_MARK_ID_2CIRCLE=6;
    public static final int AS_MARK_ID_BATU=7;
    public static final int AS_MARK_ID_CIRCLEBATU=8;
    public static final int AS_MARK_ID_3KAKUBIG=9;
    public static final int AS_MARK_ID_CIRCLEZYUUZI=10;
    public static final int AS_MARK_ID_4KAKU_SUNA=11;                  //四角（砂）
    public static final int AS_MARK_ID_4KAKUIN4KAKU=12;            //四角の中に四角
    public static final int AS_MARK_ID_4KAKUBIGINBATU=13;
    public static final int AS_MARK_ID_CIRCLEHONDA=14;
    public static final int AS_MARK_ID_CIRCLETATE=15;
    public static final int AS_MARK_ID_CIRCLEBIGTATE=16;      //縦太円
    public static final int AS_MARK_ID_CIRCLEBIGINCIRCLE=17;      //大きい円の中に円

    public static final int AS_MARK_ID_3KAKUGYAKU=18;
    public static final int AS_MARK_ID_3KAKUINSAN=19;
    public static final int AS_MARK_ID_3KAKUGYAKUINSAN=20;

    public static final int AS_MARK_ID_CHISEKI_HITUKAI=21;                  //筆界
    public static final int AS_MARK_ID_CHISEKI_SANKAKU=22;
    public static final int AS_MARK_ID_CHISEKI_KIHONTAKA=23;
    public static final int AS_MARK_ID_CHISEKI_ZSANKAKU=24;                  //図根三角点
    public static final int AS_MARK_ID_CHISEKI_ZUKONTAKA=25;                  //図根多角点
    public static final int AS_MARK_ID_CHISEKI_SAIBUZUKON=26;

    public static final int AS_MARK_ID_3KAKUGYAKUBIG=27;            //逆三角大
    public static final int AS_MARK_ID_CIRCLESMALL=28;
    public static final int AS_MARK_ID_CIRCLESMALLMIN=29;

    public static class JKuiOneData
    {
        /**
         * Packed Android color int built by getRGBtoColor from the row's RGB(r,g,b) text, or gray
         * or 0 when that text can't be parsed.
         */
        public int m_color;
        public String m_kuiname = "";
        public int m_kuiID = 0;
        /**
         * Read from comma field 6 of the row, not field 4, because the RGB(r,g,b) field itself
         * contains two commas.
         */
        public int m_dispMode;
        public int m_apexMarkId = 0;
    }

    /**
     * Used only inside DefaultSaveStat to describe the default rows before they are sorted and
     * formatted; KuiRead never produces it.
     */
    public static class SKuiDataEX
    {
        int m_DataId;                   //IDデータ
        int m_ColorPalette;             //色をRGBで指定
        String m_KuiName;               //杭種名文字列
        int m_ApexMarkId;               //節点種類番号
        int m_DispMode;                 //表示モード
        int m_Group;
    }

    /**
     * Rows appear in file order; every lookup below walks this list from the start and stops at
     * the first match, so with duplicate IDs or names only the earlier row is ever found.
     */
    public ArrayList<JKuiOneData> m_pKuiArray =new ArrayList<>();
    public void clear()
    {
        m_pKuiArray.clear();
    }



    //------------------------------------------------------------------------------------------------
    public int GetIdFromName(String kuiname)
    {
        // Exact, case-sensitive string comparison; returns the ID of the first row with that name,
        // or -1 when no row matches or the list is empty.
        int ccc=m_pKuiArray.size();
        for(int ii=0;ii<ccc;ii++){
            if(m_pKuiArray.get(ii).m_kuiname.compareTo(kuiname)==0)
                return m_pKuiArray.get(ii).m_kuiID;
        }
        return -1;
    }

    //------------------------------------------------------------------------------------------------
    public String GetNameFromID(int kuiid)
    {
        // An unknown ID, or an empty list, yields a fixed placeholder label rather than null, so
        // callers can display the result directly.
        int ccc=m_pKuiArray.size();
        for(int ii=0;ii<ccc;ii++){
            if(m_pKuiArray.get(ii).m_kuiID==kuiid)
                return m_pKuiArray.get(ii).m_kuiname;
        }
        return "未設定";
    }

    //------------------------------------------------------------------------------------------------
    public boolean KuiRead(String kuiName)
    {
        String textaaaa,wwwx0,wwwx1,wwwx2,wwwx6;
        StringBuilder textbuff=new StringBuilder();;
        ArrayList<String> list =new ArrayList<>();

        // The list is emptied before the file is opened, so a failed read leaves no rows from an
        // earlier load.
        clear();
        if( jbase.LoadTextFileAlls(kuiName,textbuff)==false ){
            return false;
        }

        // The "#2" argument matches the marker line that DefaultSaveStat writes between the header
        // line and the data rows.
        boolean bbbb=jbase.ToArray(textbuff.toString(), list, "#2");
        int ffff= list.size();
        if(bbbb==false || ffff==0 ){
            return false;
        }

        for(int ii=0;ii< ffff;ii++){
            textaaaa= list.get(ii);
            wwwx0=jbase.FindSearchEX(textaaaa,',',0);
            wwwx1=jbase.FindSearchEX(textaaaa,',',1);
            wwwx2=jbase.FindSearchEX(textaaaa,',',2);
            // For a row such as "1,name,1,RGB(255,0,0),0,0", comma field 3 is "RGB(255", fields 4
            // and 5 are "0" and "0)", and field 6 is the display mode 0.
            wwwx6=jbase.FindSearchEX(textaaaa,',',6);
            // Rows with an empty ID or name field are skipped silently, without logging.
            if(wwwx0.compareTo("")==0 || wwwx1.compareTo("")==0 )
                continue;

            try {
                JKuiOneData kuidd = new JKuiOneData();
                kuidd.m_kuiID = Integer.parseInt(wwwx0);
                kuidd.m_kuiname = new String(wwwx1);
                kuidd.m_apexMarkId = Integer.parseInt(wwwx2);
                // The whole row is passed on, because the color spans fields 3 to 5 and is parsed
                // from the "RGB(" text instead of from the comma fields.
                kuidd.m_color = getRGBtoColor(list.get(ii));
                kuidd.m_dispMode = Integer.parseInt(wwwx6);

                m_pKuiArray.add(kuidd);
            }catch(Throwable ex){
                // A non-numeric ID, mark or display-mode field throws before add, so that row is
                // logged and dropped while the remaining rows still load.
                AppData.SCH2(ex.toString());
            }
        }
        // Reports success only if at least one row survived parsing.
        return m_pKuiArray.size()!=0;
    }

    /**
     * Trace for "...,RGB(30,160,3),...": the text after "RGB(" is cut at the first ")" to
     * "30,160,3", split into three parts and passed to Color.rgb(30,160,3). A missing "RGB(",
     * missing ")" or part count other than three gives mid gray (128,128,128).
     */
    private int getRGBtoColor(String textline)
    {
        try{
            int ftmp0=textline.indexOf("RGB(");
            int ii;
            if(ftmp0==-1)return Color.rgb(128,128,128);
            ftmp0+=4;
            textline=textline.substring(ftmp0);
            ftmp0=textline.indexOf(")");
            if(ftmp0==-1)return Color.rgb(128,128,128);
            textline=textline.substring(0,ftmp0);
            String [] array=textline.split(",");
            int count=array.length;
            if(array.length!=3)return Color.rgb(128,128,128);
            int [] colorX=new int[3];
            for(ii=0;ii<count;ii++){
                // Non-digit characters are stripped, so " 160" still parses; a part left empty by
                // stripping also gives gray.
                textline=array[ii].replaceAll("[^0-9]","");
                if(textline.compareTo("")==0)return Color.rgb(128,128,128);
                colorX[ii]=Integer.parseInt(textline);
            }
            return Color.rgb(colorX[0],colorX[1],colorX[2]);
        }catch(Throwable ex){
            AppData.SCH2(ex.toString());
        }
        // Reached only when an exception was caught, for example a digit run too long for an int,
        // and then the result is 0 instead of gray.
        return 0;
    }

    //------------------------------------------------------------------------------------------------
    public void DefaultSaveStat(String kuiName)
    {
       // Writes ten fixed default rows, with IDs 0 to 8 and 19, to the file at kuiName. It leaves
       // m_pKuiArray untouched, so a KuiRead on the same path is what loads these defaults.
       ArrayList<SKuiDataEX> m_KuiDataG=new ArrayList<>();
        SKuiDataEX dataVal;

        //定義無し
        dataVal=new SKuiDataEX();
        dataVal.m_DataId=0; dataVal.m_KuiName="定義無し"; dataVal.m_ApexMarkId=AS_MARK_ID_NORMAL; dataVal.m_ColorPalette= jbase.RGBtoJavaColor(0xff,0x00,0x00); dataVal.m_DispMode=0; dataVal.m_Group=0;
        m_KuiDataG.add(dataVal);
        //プラ杭
        dataVal=new SKuiDataEX();
        dataVal.m_DataId=1; dataVal.m_KuiName="プラ杭"; dataVal.m_ApexMarkId=AS_MARK_ID_CIRCLE; dataVal.m_ColorPalette= jbase.RGBtoJavaColor(0xff,0x00,0x00); dataVal.m_DispMode=0; dataVal.m_Group=0;
        m_KuiDataG.add(dataVal);
        //鋲
        dataVal=new SKuiDataEX();
        dataVal.m_DataId=2; dataVal.m_KuiName="鋲"; dataVal.m_ApexMarkId=AS_MARK_ID_3KAKU; dataVal.m_ColorPalette= jbase.RGBtoJavaColor(0x1e,0xa0,0x03); dataVal.m_DispMode=0; dataVal.m_Group=0;
        m_KuiDataG.add(dataVal);
        //プレート
        dataVal=new SKuiDataEX();
        dataVal.m_DataId=3; dataVal.m_KuiName="プレート"; dataVal.m_ApexMarkId=AS_MARK_ID_4KAKU; dataVal.m_ColorPalette= jbase.RGBtoJavaColor(0x14, 0xb4, 0xc8); dataVal.m_DispMode=0; dataVal.m_Group=0;
        m_KuiDataG.add(dataVal);
        //真鍮筆界基準鋲
        dataVal=new SKuiDataEX();
        dataVal.m_DataId=4; dataVal.m_KuiName="真鍮筆界基準鋲"; dataVal.m_ApexMarkId=AS_MARK_ID_CIRCLEBIG; dataVal.m_ColorPalette= jbase.RGBtoJavaColor(0xe1,0xdc,0x00); dataVal.m_DispMode=0; dataVal.m_Group=0;
        m_KuiDataG.add(dataVal);
        //筆界基準プラ杭
        dataVal=new SKuiDataEX();
        dataVal.m_DataId=5; dataVal.m_KuiName="筆界基準プラ杭"; dataVal.m_ApexMarkId=AS_MARK_ID_4KAKUBIG; dataVal.m_ColorPalette= jbase.RGBtoJavaColor(0xff,0x00,0x00); dataVal.m_DispMode=0; dataVal.m_Group=0;
        m_KuiDataG.add(dataVal);
        //交点
        dataVal=new SKuiDataEX();
        dataVal.m_DataId=6; dataVal.m_KuiName="交点"; dataVal.m_ApexMarkId=AS_MARK_ID_2CIRCLE; dataVal.m_ColorPalette= jbase.RGBtoJavaColor(0x00,0x00,0x00); dataVal.m_DispMode=0; dataVal.m_Group=0;
        m_KuiDataG.add(dataVal);
        //ペンキ
        dataVal=new SKuiDataEX();
        dataVal.m_DataId=7; dataVal.m_KuiName="ペンキ"; dataVal.m_ApexMarkId=AS_MARK_ID_BATU; dataVal.m_ColorPalette= jbase.RGBtoJavaColor(0x00,0x00,0x00); dataVal.m_DispMode=0; dataVal.m_Group=0;
        m_KuiDataG.add(dataVal);
        //既設境界
        dataVal=new SKuiDataEX();
        dataVal.m_DataId=8; dataVal.m_KuiName="既設境界"; dataVal.m_ApexMarkId=AS_MARK_ID_CIRCLEBATU; dataVal.m_ColorPalette= jbase.RGBtoJavaColor(0x00,0x00,0x00); dataVal.m_DispMode=0; dataVal.m_Group=0;
        m_KuiDataG.add(dataVal);

        //過年度点
        dataVal=new SKuiDataEX();
        // IDs 9 to 18 are not defined here, so the saved IDs are not contiguous.
        dataVal.m_DataId=19; dataVal.m_KuiName="過年度点"; dataVal.m_ApexMarkId=AS_MARK_ID_CIRCLEZYUUZI; dataVal.m_ColorPalette= jbase.RGBtoJavaColor(0x00,0x00,0x00); dataVal.m_DispMode=0; dataVal.m_Group=0;
        m_KuiDataG.add(dataVal);

        // ********** セーブ **********

        ArrayList<String> kuitextbuff =new ArrayList<>();
        int ccc=m_KuiDataG.size();
        // Column-title line; KuiRead's "#2" marker split is what keeps this line out of the parsed
        // rows.
        String textline=String.format("ID(数),杭種名前(TEXT),記号種別(数),カラー(RGB(,,)),表示状況(数),拡張部(数)");
        kuitextbuff.add(textline);
        textline=String.format("#2");
        kuitextbuff.add(textline);

        //****並び替え
        for( int ii=0; ii<ccc-1; ii++ ) {
            for( int kk=ii+1; kk<ccc; kk++ ) {
                if (m_KuiDataG.get(ii).m_DataId > m_KuiDataG.get(kk).m_DataId){
                    dataVal = m_KuiDataG.get(ii);
                    m_KuiDataG.set(ii, m_KuiDataG.get(kk));
                    m_KuiDataG.set(kk, dataVal);
                }
            }
        }

        for( int ii=0; ii<ccc; ii++ )
        {
            // The color is converted back to separate components so that it can be written as
            // "RGB(r,g,b)", the form getRGBtoColor searches for.
            jbase.RGB rgb= jbase.JavaColortoRGB(m_KuiDataG.get(ii).m_ColorPalette);
            String textcolor=String.format("RGB(%d,%d,%d)",rgb.r,rgb.g,rgb.b);
            // The entry with ID 2, for example, becomes "2,<name>,2,RGB(30,160,3),0,0": ID, name,
            // mark, color, display mode and the group value as the last field.
            textline=String.format("%d,%s,%d,%s,%d,%d",
                    m_KuiDataG.get(ii).m_DataId,
                    m_KuiDataG.get(ii).m_KuiName,
                    m_KuiDataG.get(ii).m_ApexMarkId,
                    textcolor,
                    m_KuiDataG.get(ii).m_DispMode,
                    m_KuiDataG.get(ii).m_Group);
            kuitextbuff.add(textline);
        }
        jbase.SaveTextFileAll(kuiName,kuitextbuff);
    }
    //----------------------------------------------------------------------------
    ActzContextMenuSupport.JActivityContextMenuCallback m_menuModori = new ActzContextMenuSupport.JActivityContextMenuCallback() {
        @Override
        public void CallbackJump(Object mode) {
            // Passes false as the first argument together with whatever object the menu support
            // hands back for the chosen item, which is the cancel item's null or a kui ID
            // registered below.
            m_menuSelectedCallback.CallbackJumpSend(false, mode);
        }
    };
    /**
     * Set on each KuisyuSelecterXX call and read inside the menu listener; m_menuModori reads
     * m_menuSelectedCallback, so a later call replaces both for any menu still pending.
     */
    ActAndAruqActivity m_iticiBufferActivity = null;
    JSimpleCallback.JSimpleCallbackObjectKahen m_menuSelectedCallback=null;
    /**
     * Shows the loaded kui types as a context menu on viewSetCentent and reports the choice to
     * menuSelectedCallback through m_menuModori.
     */
    public void KuisyuSelecterXX(final ActAndAruqActivity activity,JSimpleCallback.JSimpleCallbackObjectKahen menuSelectedCallback, View viewSetCentent, final int StartRequestID) {

        m_menuSelectedCallback=menuSelectedCallback;
        m_iticiBufferActivity=activity;
        viewSetCentent.setOnCreateContextMenuListener(new ActzContextMenuSupport.OnCreateContextMenuListener2(StartRequestID) {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                String ttx;
                int selectCompID =-1;
                int menuTojIndex=1;
                int ccc=0;

                ttx=String.format("キャンセル");
                // A cancel item is registered first in group 2400 with index 0 and a null payload,
                // so it always heads the menu, even when m_pKuiArray is empty.
                m_iticiBufferActivity.m_ContextSupporter.CallBackActivityResultRegistR2(menu,ttx,2400,0,null,m_menuModori);

                // The listener's holder object is unboxed as an int and compared with each kui ID,
                // so it must be a non-null Integer.
                int yyy=(Integer)this.m_HolderObject;
                ccc=m_pKuiArray.size();
                for( int ii=0; ii<ccc; ii++ ){
                    ttx= m_pKuiArray.get(ii).m_kuiname;
                    int iid= m_pKuiArray.get(ii).m_kuiID;
                    // Each type gets the next index (1, 2, ...) and its own ID as payload; the
                    // returned value is the menu item id that findItem uses below.
                    int iidtmp=m_iticiBufferActivity.m_ContextSupporter.CallBackActivityResultRegistR2(menu,ttx,2400,menuTojIndex++,iid, m_menuModori);
                    if(yyy==iid)selectCompID=iidtmp;
                }
                // Making group 2400 exclusively checkable turns the items into a single-choice
                // list.
                menu.setGroupCheckable(2400,true,true);
                // selectCompID stays -1 when no kui ID equals the holder value, and then nothing
                // is pre-checked.
                if(selectCompID !=-1)menu.findItem(selectCompID).setChecked(true);

            }
        });
        // The listener is attached only around this long click, which opens the menu; clearing it
        // afterwards keeps later long presses on the view from building this menu again.
        viewSetCentent.performLongClick();
        viewSetCentent.setOnCreateContextMenuListener(null);
    }

    //----------------------------------------------------------------------------------------------
    public int getKuisyuColor(int idid)
    {
        // Like the two getters below, returns 0 for an ID not in the list; for the mark getter 0
        // is AS_MARK_ID_NORMAL, so an unknown ID cannot be told apart from a real 0 value.
        int ccc=m_pKuiArray.size();
        for( int ii=0; ii<ccc; ii++ ) {
            if(idid==m_pKuiArray.get(ii).m_kuiID)
                return m_pKuiArray.get(ii).m_color;
        }
        return 0;
    }
    //----------------------------------------------------------------------------------------------
    public int getKuisyuDispMode(int idid)
    {
        int ccc=m_pKuiArray.size();
        for( int ii=0; ii<ccc; ii++ ) {
            if(idid==m_pKuiArray.get(ii).m_kuiID)
                return m_pKuiArray.get(ii).m_dispMode;
        }
        return 0;
    }
    //----------------------------------------------------------------------------------------------
    public int getKuisyuMarkId(int idid)
    {
        int ccc=m_pKuiArray.size();
        for( int ii=0; ii<ccc; ii++ ) {
            if(idid==m_pKuiArray.get(ii).m_kuiID)
                return m_pKuiArray.get(ii).m_apexMarkId;
        }
        return 0;
    }
}
