/*
 * Holds one field of a .dbf table: its name, its one-byte type code, its byte length and one
 * string per record in m_strings.
 */
package zallavan.aruq2017.shpIO;

	class CShpReadDbfContent
	{
	    public CShpReadDbfContent() {
	        m_strings = null; //フィールド内データ配列
            Free();
        }
        String  m_fieldName;//フィールド名前
        byte m_fieldType;//フィールドの種類
        int	m_fieldLeng;//文字列長

        String [] m_strings;
        void Free() {
            m_fieldName="";
            m_strings=null;
            m_fieldType=0;
            m_fieldLeng=0;
        }

        /**
         * Copies the values into a new array that refers to the same strings; rhs.m_strings must
         * not be null.
         */
        public void Copy(CShpReadDbfContent rhs){
            m_fieldName = rhs.m_fieldName;
            m_fieldType = rhs.m_fieldType;

            m_strings = new String [rhs.m_strings.length];

            int ix=0;
            for(String s:rhs.m_strings){
                m_strings[ix] = s;
                ix++;
            }
            m_fieldLeng=rhs.m_fieldLeng;
        }
	}
