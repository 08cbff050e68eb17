/*
 * Keeps three lists of attribute definitions, for points, lines and polygons, each with its own
 * version string, and stores them in a binary .smz file. SaveOfSmz writes the version byte and
 * then calls WriteList once per list. execOfLoad reads the lists back through ReadList in the same
 * order, into locals, and replaces the fields only after all three reads succeed. Both methods
 * report failures through AppData.SCH2 and a false result. The nested JZokuseiSelectPackage turns
 * the choices of one definition into a context menu that is built once and then detached.
 */
package zallavan.aruq2017.basedata;

import android.view.ContextMenu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.primitive.StringSV;

/**
 * 図形属性定義(smz)の保持と読み書き。
 * The .smz file is a version byte, then for the point, line and polygon lists in that order:
 * the version string (StringSV), an int count, and per item the int input mode, the title and
 * option (StringSV), and the choices (byte 0 for none, else 1 and a StringSV array).
 */
public class cmLoadOfSmz
{
    /**
     * Written as the first byte of every file. execOfLoad refuses only a larger value, so a file
     * with this or a lower version byte is read with the current layout.
     */
    public final static transient byte m_version=1;

    public ArrayList<dfSmzInterData> m_pProcessOfsmzTanten = new ArrayList<dfSmzInterData>();
    public ArrayList<dfSmzInterData> m_pProcessOfsmzLine = new ArrayList<dfSmzInterData>();
    public ArrayList<dfSmzInterData> m_pProcessOfsmzPolygon = new ArrayList<dfSmzInterData>();
    public String m_pProcessOfsmzTantenVesrsion = "";
    public String m_pProcessOfsmzLineVesrsion = "";
    public String m_pProcessOfsmzPolygonVesrsion = "";

    /**
     * Assigns new lists instead of emptying the old ones, so anyone still holding an old list,
     * such as a JZokuseiSelectPackage, keeps its contents.
     */
    public void clear()
    {
        m_pProcessOfsmzTanten = new ArrayList<dfSmzInterData>();
        m_pProcessOfsmzLine = new ArrayList<dfSmzInterData>();
        m_pProcessOfsmzPolygon = new ArrayList<dfSmzInterData>();
        m_pProcessOfsmzTantenVesrsion = "";
        m_pProcessOfsmzLineVesrsion = "";
        m_pProcessOfsmzPolygonVesrsion = "";
    }

    //smz保存
    public boolean SaveOfSmz(String path)
    {
        DataOutputStream writer = null;
        try
        {
            writer = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
            // The order of these writes is the file format; execOfLoad must read in exactly this
            // order.
            writer.writeByte(m_version);	//バージョン情報
            WriteList(writer, m_pProcessOfsmzTantenVesrsion, m_pProcessOfsmzTanten);
            WriteList(writer, m_pProcessOfsmzLineVesrsion, m_pProcessOfsmzLine);
            WriteList(writer, m_pProcessOfsmzPolygonVesrsion, m_pProcessOfsmzPolygon);
            // close flushes the buffered stream, so a write error can first appear here and is
            // still reported as false.
            writer.close();
            return true;
        }catch(final Throwable e)
        {
            AppData.SCH2(e.toString());
            // Closing on the failure path releases the file handle; any error from close itself is
            // ignored, because false is already the answer.
            try { if (writer != null) writer.close(); } catch (Throwable e2) { ; }
            return false;
        }
    }

    //smz読み込み 失敗時は保持内容を変えない
    public boolean execOfLoad(String path)
    {
        DataInputStream reader = null;
        try
        {
            reader = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
            byte Version = reader.readByte();	//バージョン情報
            // For example, a file starting with byte 2 is refused while m_version is 1, and the
            // held data stays as it was.
            if (Version > m_version)
            {
                throw new Exception( String.format("cmLoadOfSmz VersionError(%d)", Version));
            }
            // StringBuilders act as out-parameters, because ReadList returns the list and must
            // also hand back that list's version string.
            StringBuilder v0 = new StringBuilder();
            StringBuilder v1 = new StringBuilder();
            StringBuilder v2 = new StringBuilder();
            ArrayList<dfSmzInterData> tan = ReadList(reader, v0);
            ArrayList<dfSmzInterData> line = ReadList(reader, v1);
            ArrayList<dfSmzInterData> poly = ReadList(reader, v2);
            reader.close();
            // Nothing is assigned until all three lists have been read and the stream closed, so a
            // truncated or bad file leaves the previous contents untouched.
            m_pProcessOfsmzTanten = tan;
            m_pProcessOfsmzLine = line;
            m_pProcessOfsmzPolygon = poly;
            m_pProcessOfsmzTantenVesrsion = v0.toString();
            m_pProcessOfsmzLineVesrsion = v1.toString();
            m_pProcessOfsmzPolygonVesrsion = v2.toString();
            return true;
        }catch(final Throwable e)
        {
            AppData.SCH2(e.toString());
            try { if (reader != null) reader.close(); } catch (Throwable e2) { ; }
            return false;
        }
    }

    static void WriteList(DataOutputStream writer, String version, ArrayList<dfSmzInterData> list) throws Exception
    {
        // Null strings are written as "", so after a round trip they come back as empty strings,
        // not null.
        StringSV.WriteSVDirectTh(version == null ? "" : version, writer);
        int size = list.size();
        writer.writeInt(size);
        for (int i = 0; i < size; ++i)
        {
            dfSmzInterData one = list.get(i);
            writer.writeInt(one.m_InputMode);
            StringSV.WriteSVDirectTh(one.m_Title == null ? "" : one.m_Title, writer);
            StringSV.WriteSVDirectTh(one.m_Option == null ? "" : one.m_Option, writer);
            // A marker byte separates a null choice list (0) from a present one (1), so ReadList
            // can restore null rather than an empty list.
            if (one.m_zokuSelecters == null)
            {
                writer.writeByte(0);
            }
            else
            {
                writer.writeByte(1);
                StringSV.WriteArraySVDirect(one.m_zokuSelecters, writer);
            }
        }
    }

    static ArrayList<dfSmzInterData> ReadList(DataInputStream reader, StringBuilder version) throws Exception
    {
        version.append(StringSV.ReadSVDirectTh(reader));
        // The count comes from the file; a negative value makes the ArrayList constructor throw,
        // which execOfLoad treats as a failed load.
        int size = reader.readInt();
        ArrayList<dfSmzInterData> list = new ArrayList<dfSmzInterData>(size);
        for (int i = 0; i < size; ++i)
        {
            int mode = reader.readInt();
            String title = StringSV.ReadSVDirectTh(reader);
            String option = StringSV.ReadSVDirectTh(reader);
            ArrayList<String> sel = null;
            if (reader.readByte() != 0)
            {
                sel = StringSV.ReadArraySVDirect(reader);
            }
            // newOfOneItem takes no option, so m_Option is set right after it.
            dfSmzInterData one = dfSmzInterData.newOfOneItem(mode, title, sel);
            one.m_Option = option;
            list.add(one);
        }
        return list;
    }

    //***********************************************************************
    /**
     * 属性セレクター ボタンのコンテキストメニューで選択肢を出し、選んだ文字をTextViewに書く。
     */
    public static class JZokuseiSelectPackage
    {
        protected ActAndAruqActivity m_iticiBufferActivity;
        protected ArrayList<dfSmzInterData> m_pProcessOfsmz;
        protected int m_zokuNumber;
        protected TextView m_edt;
        protected Button m_btn;

        public JZokuseiSelectPackage(ActAndAruqActivity papp, ArrayList<dfSmzInterData> zs, int zkn, TextView edt ,Button btn)
        {
            m_iticiBufferActivity = papp;
            m_pProcessOfsmz = zs;
            m_zokuNumber = zkn;
            m_edt = edt;
            m_btn = btn;
        }

        /**
         * 点線面用属性セレクター
         */
        public void ZokuTantenSelecterXX()
        {
            // Does nothing when the index is outside the list or the definition has no choices, so
            // the button shows no menu.
            if (m_zokuNumber < 0 || m_zokuNumber >= m_pProcessOfsmz.size()
                    || m_pProcessOfsmz.get(m_zokuNumber).m_zokuSelecters == null) {
                return;    //選択肢なし
            }
            final ArrayList<String> selecters = m_pProcessOfsmz.get(m_zokuNumber).m_zokuSelecters;

            // The listener is installed, then fired by performLongClick, then removed. Removing it
            // afterwards keeps later long clicks on the button from opening this menu again.
            m_btn.setOnCreateContextMenuListener(new ActzContextMenuSupport.OnCreateContextMenuListener2(null) {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    // The cancel entry carries no callback, so choosing it leaves the text
                    // unchanged.
                    m_iticiBufferActivity.m_ContextSupporter.CallBackActivityResultRegistR2(menu, "キャンセル", 2400, 0, null, null);
                    int selectCompID = -1;
                    String now = m_edt.getText().toString();
                    int size = selecters.size();
                    for (int i = 0; i < size; i++) {
                        // Each choice passes its own index i as the callback object, and
                        // CallbackJump casts it back to look up the text to write.
                        int iid = m_iticiBufferActivity.m_ContextSupporter.CallBackActivityResultRegistR2(menu, selecters.get(i), 2400, i + 1, i,
                                new ActzContextMenuSupport.JActivityContextMenuCallback() {
                            @Override
                            public void CallbackJump(Object ois) {
                                m_edt.setText(selecters.get((int) ois));
                            }
                        });
                        // The entry equal to the current text is remembered for checking; with
                        // duplicate choices the last match wins, and with no match nothing is
                        // checked.
                        if (selecters.get(i).equals(now)) selectCompID = iid;
                    }
                    // Making group 2400 exclusive shows the entries as single-choice, so only the
                    // one matching the current text appears checked.
                    menu.setGroupCheckable(2400, true, true);
                    if (selectCompID != -1) menu.findItem(selectCompID).setChecked(true);
                }
            });
            m_btn.performLongClick();
            m_btn.setOnCreateContextMenuListener(null);
        }
    }
}
