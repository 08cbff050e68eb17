/*
 * Reads a NavigationView menu and gives it collapsible groups and per-item enable flags, all
 * driven by markers in the item titles. InitialPartMainMenu001 clears and rebuilds m_MenuGrpList
 * and m_MenuEnableFlags. A title containing "∧" becomes a group header with a click listener that
 * shows or hides the group of the item after it. A "#" suffix or "[title]" markup is stripped from
 * each title and turned into flags. InitialEnterpriseMainMenu001 runs that pass, styles the
 * headers again and collapses every group except the first. The static helpers restyle a title or
 * append an ON/OFF state to it.
 */
package zallavan.aruq2017.base3;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import zallavan.andaruq.AppData;

import java.util.ArrayList;

public class DrawerCommandProcessBase implements DrawerLayout.DrawerListener {

    /**
     * One collapsible group: the header item's id, the group id it toggles, and its captions for
     * the open and collapsed states.
     */
    public class MenuGrpEvent{
        int m_itemid;
        int m_groupid;
        String m_TitleName="";
        String m_TitleNameTansyuku="";
        /**
         * True while the group is visible. The header's listener flips it on every click.
         */
        boolean m_openFleek=true;
        MenuItem.OnMenuItemClickListener clickListener=null;
    }

    /**
     * Per-item flags parsed from the title. The defaults of true are overwritten to false by
     * InitialPartMainMenu001 before any option is parsed.
     */
    public static class MenuNormalEnableFlag{
        public int m_itemid;
        public boolean m_nonOperationOnly=true;
        public boolean m_mainCadWindowOnly=true;
        public String m_enableOpe[]=null;//このコマンド時に、実行可能なコマンドを表示する
        public String m_nonOpe[]=null;//このコマンド時に、除外つまり実行不能なコマンドを表示する
    }

    public static class MenuEnableTaskcontrol{
        public ArrayList<MenuNormalEnableFlag> m_MenuEnableFlags=new ArrayList<MenuNormalEnableFlag>();
        /**
         * Linear search by item id that returns the first match. It returns null if the item was
         * never registered, for example when it was added after InitialPartMainMenu001 ran.
         */
        public MenuNormalEnableFlag GetState(MenuItem item){
            int count=m_MenuEnableFlags.size();
            for(int i=0;i<count;i++){
                if(m_MenuEnableFlags.get(i).m_itemid==item.getItemId()){
                    return m_MenuEnableFlags.get(i);
                }
            }
            return null;
        }
        /**
         * Looks the item up by its position in the menu, then searches by its id.
         */
        public MenuNormalEnableFlag GetState(Menu menu,int index){
            return GetState(menu.getItem(index));
        }


    }
    private static StyleSpan sBoldStyleSpan = new StyleSpan(Typeface.BOLD);
    private static StyleSpan sItalicStyleSpan = new StyleSpan(Typeface.ITALIC);
    /**
     * The true flag makes the size 17 in density-independent pixels rather than raw pixels.
     */
    private static AbsoluteSizeSpan sSizeChange = new AbsoluteSizeSpan(17,true);

    ////////////////////////////////////////////////////////
    public MenuEnableTaskcontrol m_MenuEnableFlags=new MenuEnableTaskcontrol();
    ////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////
    public ArrayList<MenuGrpEvent> m_MenuGrpList=new ArrayList<MenuGrpEvent>();
    /**
     * The drawer whose menu both initialisers read and rewrite.
     */
    public NavigationView m_navigationView;

    ////////////////////////////////////////////////////////
    public DrawerCommandProcessBase(NavigationView navigationView){
        m_navigationView=navigationView;
    }
    ////////////////////////////////////////////////////////
    public void InitialPartMainMenu001(){

        // Three passes over the menu: find the group headers, attach their toggle listeners, then
        // parse the title options of every item. Any exception is logged and ends the rest of the
        // work.
        try{
            NavigationView navigationView1=m_navigationView;

            // Both lists are cleared so they reflect only this pass over the menu.
            m_MenuGrpList.clear();
            m_MenuEnableFlags.m_MenuEnableFlags.clear();

            Menu menu=navigationView1.getMenu();
            int menuSize=menu.size();
            for(int i=0;i<menuSize;i++) {
                // Any title containing "∧" marks a group header.
                if(menu.getItem(i).getTitle().toString().indexOf("∧")!=-1){
                    MenuGrpEvent grpEvent=new MenuGrpEvent();
                    grpEvent.m_TitleName=menu.getItem(i).getTitle().toString();
                    grpEvent.m_itemid=menu.getItem(i).getItemId();
                    grpEvent.m_openFleek=true;
                    // The group id is taken from the item right after the header. A header that is
                    // the last item is still styled but is not added to the list, so it gets no
                    // toggle.
                    if(i+1<menuSize) {
                        grpEvent.m_groupid =menu.getItem(i+1).getGroupId();
                        m_MenuGrpList.add(grpEvent);
                    }

                    String title= menu.getItem(i).getTitle().toString();
                    // For "Edit∧", the open caption is "Edit" and the collapsed caption is
                    // "Edit...". Because the "∧" is removed from the title itself, a later pass
                    // over the same menu finds no headers.
                    title=title.replace("∧","");
                    grpEvent.m_TitleName=title;
                    grpEvent.m_TitleNameTansyuku=title+"...";

                    SetStringEffect(menu.getItem(i),title,0);
                }
            }

            int grpCount=m_MenuGrpList.size();
            for(int i=0;i<grpCount;i++) {
                try{
                    MenuItem grpItem=menu.findItem(m_MenuGrpList.get(i).m_itemid);
                    if(grpItem!=null) {
                        // The listener matches the clicked item's id against every group and flips
                        // that group's visibility and caption. It returns true so the click counts
                        // as handled.
                        m_MenuGrpList.get(i).clickListener = new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                int count = m_MenuGrpList.size();
                                for (int index = 0; index < count; index++) {
                                    // グループの開閉を切り替える
                                    if (item.getItemId() == m_MenuGrpList.get(index).m_itemid) {
                                        if (m_MenuGrpList.get(index).m_openFleek) {
                                            SetStringEffect(item,m_MenuGrpList.get(index).m_TitleNameTansyuku,0);

                                            menu.setGroupVisible(m_MenuGrpList.get(index).m_groupid, false);
                                            m_MenuGrpList.get(index).m_openFleek = false;
                                        } else {
                                            SetStringEffect(item,m_MenuGrpList.get(index).m_TitleName,0);
                                            menu.setGroupVisible(m_MenuGrpList.get(index).m_groupid, true);
                                            m_MenuGrpList.get(index).m_openFleek = true;
                                        }
                                    }
                                }
                                return true;
                            }
                        };
                        grpItem.setOnMenuItemClickListener(m_MenuGrpList.get(i).clickListener);//メニューのイベントを　セットする
                    }//if(grpItem!=null) {

                }catch (Throwable t){
                    AppData.SCH2(t.toString());
                }
            }

            ////////////////////////////////////////////////////////////////////////////////
            ////////////////////////////////////////////////////////////////////////////////
            int itemCount=menu.size();
            // This pass covers every item, headers included, and adds one flag per item in menu
            // order.
            for(int i=0;i<itemCount;i++) {
                String title=menu.getItem(i).getTitle().toString();

                MenuNormalEnableFlag flag=new MenuNormalEnableFlag();
                flag.m_nonOperationOnly=false;
                flag.m_mainCadWindowOnly=false;
                flag.m_itemid=menu.getItem(i).getItemId();

                // "Copy#NOO,MWO" leaves the title "Copy" and sets both flags. A title without "#"
                // keeps both flags false. With more than one "#", only the text before the first
                // is kept and no options are read. Setting the plain string also drops the header
                // styling applied above.
                String[] parts=title.split("#");
                menu.getItem(i).setTitle(parts[0]);
                if(parts.length==2){
                    String options[]=parts[1].split(",");
                    int optionCount=options.length;
                    for(int ii=0;ii<optionCount;ii++) {
                        if(options[ii].compareTo("NOO")==0){
                            flag.m_nonOperationOnly=true;
                        }
                        if(options[ii].compareTo("MWO")==0){
                            flag.m_mainCadWindowOnly=true;
                        }
                    }
                }
                // Markup inside the part before "#" can replace the title and add flags on top of
                // the "#" options.
                if(parts[0].indexOf("[title]")!=-1){
                    decodeTitle(flag,parts,menu.getItem(i));
                }

                m_MenuEnableFlags.m_MenuEnableFlags.add(flag);
            }
        }catch (Throwable t){
            AppData.SCH2(t.toString());
        }
    }

    /**
     * For "[title]Save[/title][enableope]A,B[/enableope][nonope]", the title becomes "Save",
     * m_enableOpe becomes {"A","B"} and m_nonOperationOnly becomes true. If an opening tag has no
     * closing tag, substring throws, and the caller's catch abandons the remaining items.
     */
    private void decodeTitle(MenuNormalEnableFlag flag,String[] parts,MenuItem item){
        String source=parts[0];

        int sta=source.indexOf("[title]");
        int end=source.indexOf("[/title]");
        String text;
        if (sta != -1) {
            sta=sta+"[title]".length();
            // The title text starts just past the opening tag and ends at the closing tag.
            text = source.substring(sta, end);
        }else{
            text="";
        }
        item.setTitle(text);

        sta=source.indexOf("[enableope]");
        end=source.indexOf("[/enableope]");
        if(sta!=-1){
            sta=sta+"[enableope]".length();
            text=source.substring(sta,end);
            // An empty "[enableope][/enableope]" leaves m_enableOpe null.
            if(text.length()!=0){
                String options[]=text.split(",");
                flag.m_enableOpe=options;
            }
        }

        {
            // These two markers only need to be present anywhere in the text. They carry no value.
            sta=source.indexOf("[nonope]");
            if(sta!=-1){
                flag.m_nonOperationOnly=true;
            }
        }
        {
            sta=source.indexOf("[maincadwin]");
            if(sta!=-1){
                flag.m_mainCadWindowOnly=true;
            }
        }
    }

    /**
     * Colours the whole caption dark blue. Unless renketucode is 1, it also makes it bold and
     * 17dp. If span building fails, the plain caption is set instead so the item still shows text.
     */
    protected static void SetStringEffect(MenuItem item,String caption, int renketucode) {
        try {
            SpannableString s = new SpannableString(caption);
            ForegroundColorSpan ss = new ForegroundColorSpan(Color.rgb(24, 34, 110));
            s.setSpan(ss, (int) 0, s.length(), 0);

            // The bold and size spans are shared static instances attached to each caption styled
            // this way.
            if (renketucode != 1) {
                s.setSpan(sBoldStyleSpan, 0, s.length(), 0);
                s.setSpan(sSizeChange, (int) 0, (int) s.length(), 0);
            }
            item.setTitle(s);

        }catch (Throwable t) {
            AppData.SCH2(t.toString());
            item.setTitle(caption);
        }
    }
    ///////////////////////////////////////////
    protected static void SetStringColorEffect(MenuItem item,String caption,int color) {
        // color is passed unchanged to ForegroundColorSpan, so it is an Android colour int.
        try{
            SpannableString s=new SpannableString(caption);
            int r1=color;
            ForegroundColorSpan ss=new ForegroundColorSpan(r1);
            s.setSpan(ss,(int)0,s.length(),0);
            item.setTitle(s);
        }catch(Throwable t){
            AppData.SCH2(t.toString());
            item.setTitle(caption);
        }
    }
    ///////////////////////////////////////////
    ///////////////////////////////////////////
    public void InitialEnterpriseMainMenu001(){

        // Builds the menu with InitialPartMainMenu001, then styles the headers and collapses
        // groups.
        try{
            NavigationView navigationView1=m_navigationView;

            // This call sets header titles back to plain strings while parsing options, which is
            // why the headers are styled again below.
            InitialPartMainMenu001();
            {
                Menu menu=navigationView1.getMenu();
                int itemCount=menu.size();
                for(int i=0;i<itemCount;i++) {
                    MenuItem menuItem = menu.getItem(i);
                    int grpCount = m_MenuGrpList.size();
                    for (int ii = 0; ii < grpCount; ii++) {
                        if (menuItem.getItemId() == m_MenuGrpList.get(ii).m_itemid) {
                            // Restyles a header with its current title, which is the caption with
                            // "∧" removed.
                            SetStringEffect(menuItem, menuItem.getTitle().toString(), 0);
                            break;
                        }
                    }
                }
            }
            int grpCount=m_MenuGrpList.size();
            // The loop starts at 1, so the first group stays open. Calling each listener once
            // flips its m_openFleek from the initial true to false, which hides the group and
            // shows the "..." caption.
            for(int i=1;i<grpCount;i++) {
                if (navigationView1.getMenu().findItem(m_MenuGrpList.get(i).m_itemid) != null) {
                    m_MenuGrpList.get(i).clickListener.onMenuItemClick(navigationView1.getMenu().findItem(m_MenuGrpList.get(i).m_itemid));
                }
            }
        }catch (Throwable t){
            AppData.SCH2(t.toString());
        }
    }
    /**
     * The drawer callbacks are empty, so registering this object as a drawer listener has no
     * effect by itself.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }



    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    public static void GetOnOffProcedureSpecial(MenuItem item,boolean e,boolean blancue){
        // Replaces a trailing state marker on the title with the current state. With blancue false
        // the marker is "[現在ON]" or "[現在OFF]"; with it true the marker is " ON" or " OFF".
        if(item==null){
            return;
        }
        try{
            String title=item.getTitle().toString();
            // "Grid[現在OFF]" splits on "[" into "Grid" and "現在OFF]", so e=true gives "Grid[現在ON]".
            // If the base title itself contains "[", there are not exactly two parts, the old
            // marker stays and a second one is appended.
            if(blancue==false) {
                String parts[] = title.split("\\[");
                if(parts.length==2){
                    title=parts[0];
                }
            }else{
                // The regex matches " O", so "Grid OFF" becomes "Grid" before " ON" is added. A
                // title with no marker splits into one part and is kept whole.
                String parts[] = title.split("\\ O");
                if(parts.length==2){
                    title=parts[0];
                }
            }
            if(e==true){
                if(blancue==false) {
                    title = title + "[現在ON]";
                }else{
                    title=title+ " ON";
                }
            }else {
                if(blancue==false) {
                    title = title + "[現在OFF]";
                }else{
                    title=title+ " OFF";
                }
            }
            item.setTitle(title);
        }catch (Throwable t){
            AppData.SCH2(t.toString());
        }
    }
}
