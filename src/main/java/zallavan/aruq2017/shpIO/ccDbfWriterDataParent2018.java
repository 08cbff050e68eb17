/*
 * Holds the column layout and row values of a dBASE table before writing: a list of field
 * descriptors, each able to encode itself as a 32-byte descriptor, and a list of records whose
 * string values match fields by position. Fields are added through SetFieldName, rows are filled
 * by field name, and GetFieldsDataSize gives the record width.
 */
package zallavan.aruq2017.shpIO;

import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;
import java.util.Arrays;

public class ccDbfWriterDataParent2018 {


    /**
     * One character column; Free resets it to an empty name, type 'C' and width 0.
     */
    class CDbfDataField2007H
    {
        String m_FieldName;
        byte m_type;
        byte m_moziCount;

        CDbfDataField2007H()
        {
            Free();
        }
        public void Free()
        {
            m_FieldName = "";
            m_type = 'C';
            m_moziCount = 0;
        }

        public byte[] GetByteData()
        {
            byte nullbyte = 0;

            // 32 zero bytes form a dBASE field descriptor: name from offset 0, type at 11, field
            // width at 16, every other byte left zero.
            byte[] WriteMemo = new byte[32];
            Arrays.fill(WriteMemo, nullbyte);
            // The name is converted to Shift_JIS and capped at 10 bytes, so the 11-byte name slot
            // keeps its closing zero. A failed conversion makes the whole descriptor null.
            byte[] memoString = jbase.UnicodeToShiftJisMemoryMaxSize(m_FieldName, 10);
            if (memoString == null) {
                return null;
            }

            System.arraycopy(memoString, 0, WriteMemo, 0, memoString.length);

            WriteMemo[11] = m_type;
            WriteMemo[16] = m_moziCount;

            return WriteMemo;
        }
    }

    /**
     * Values are held in field order, index i matching entry i of m_headders.
     */
    class CDbfDataRecoed2007h
    {
        //属性フィールドを全部格納する。
        ArrayList<String> m_dataFields = new ArrayList<>();

        CDbfDataRecoed2007h()
        {
            Free();
        }
        public void Free()
        {
            m_dataFields.clear();
        }
    }

    ccDbfWriterDataParent2018()
    {
        // Runs after the field initializers, so both lists already exist when Free clears them.
        Free();
    }


    public void Free()
    {
        m_headders.clear();
        m_records.clear();
    }


    ArrayList<CDbfDataField2007H> m_headders = new ArrayList<>();
    ArrayList<CDbfDataRecoed2007h> m_records = new ArrayList<>();

    /**
     * Sum of all field widths plus one byte; e.g. three 64-wide fields give 3*64+1 = 193.
     */
    public int GetFieldsDataSize()
    {
        int ans = 0;
        int cnt = m_headders.size();
        for (int i = 0; i < cnt; i++) {
            ans += m_headders.get(i).m_moziCount;
        }
        //最後を示す終端スペース追加
        ans++;

        return ans;
    }

    /**
     * First exact match wins; -1 when the name is absent or there are no fields.
     */
    public int GetFieldNameIndex(String name)
    {
        int ans = -1;
        int cnt = m_headders.size();
        if (cnt == 0) {
            return -1;
        }

        for (int i = 0; i < cnt; i ++) {
            if (m_headders.get(i).m_FieldName.compareTo(name) == 0) {
                return i;
            }
        }
        return ans;
    }

    //レコード(部分)へ書き込み
    public boolean GetFieldNameIndex2(int recordNo, String fieldName, String writeMemo)
    {
        // Needs a record at recordNo whose list already holds at least fieldId+1 values, since set
        // does not grow the list; an unknown field name returns false and changes nothing.
        int fieldId = GetFieldNameIndex(fieldName);
        if (fieldId != -1) {
            m_records.get(recordNo).m_dataFields.set(fieldId, writeMemo);
            return true;

        }
        return false;
    }

    /**
     * Width for splits equal fields, e.g. splits 4 and moziCount 64 give 257; splits 0 or less
     * gives 1.
     */
    static public int GetFieldsDataSize(int splits, int moziCount)
    {
        int ans = 0;
        int cnt = splits;
        for (int i = 0; i < cnt; i++) {
            ans += moziCount;
        }
        //最後を示す終端スペース追加
        ans++;

        return ans;
    }

    public int SetFieldName(String fieldNameJapan)
    {
        // A duplicate name returns -1 and adds nothing; otherwise a 64-wide 'C' field is appended
        // and 1 is returned.
        int cnt = m_headders.size();
        for (int i = 0; i < cnt; i++) {
            if (m_headders.get(i).m_FieldName.compareTo(fieldNameJapan) == 0) {
                //同じフィールド名が既にある
                return -1;
            }
        }

        CDbfDataField2007H headd = new CDbfDataField2007H();
        headd.m_FieldName = fieldNameJapan;
        headd.m_moziCount = 64;
        headd.m_type = 'C';
        m_headders.add(headd);
        return 1;
    }


}
