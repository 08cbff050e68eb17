/*
 * Holds the fields read from a .dbf file and maps roles onto them: a chiban field, a kuisyu field
 * and eight attribute slots, each holding an index into m_pShpDbfData or -1 for none.
 * SetZokuseFlg_Index_ToAruq fills this mapping. The Get...EX methods read one record's value
 * through it and return "" for any index or record outside the data.
 */
package zallavan.aruq2017.shpIO;

import java.util.ArrayList;

public class CShpReadDbfControl
{
	public CShpReadDbfControl(){
        m_pShpDbfData = new ArrayList<CShpReadDbfContent>();
        Free();
	}

	//フィールド番号＝＞フィールドインデックスの2段階介します
	public int m_chiban_FieldNumberEX = -1;//地番はあったほうがよい＝＞ -1 はデータなし
	public int m_kuisyu_FieldNumberEX = -1;
	//属性ごとのフィールドインデックス（-1 は未使用）
	 public ArrayList<Integer>  m_zokuseiImportIndexarrayEX = new  ArrayList<Integer>();
//-------------------------------------------------
//	データベース内部配列									
//-------------------------------------------------
	protected ArrayList<CShpReadDbfContent> m_pShpDbfData  ;




	//全データの解放
	void Free()
	{
		// The readers call Free before loading, so it resets both the data and the role mapping.
		m_pShpDbfData.clear();
		m_chiban_FieldNumberEX=-1;
		m_kuisyu_FieldNumberEX=-1;
		m_zokuseiImportIndexarrayEX.clear();
	}

    /**
     * Takes entries from the front of flglist and removes them, which changes the caller's list.
     * The first entry becomes chiban, the next becomes kuisyu when flg is 1, and the rest go into
     * the attribute slots when importsample is set. For example, [3,5,0,2] with flg 1 and
     * importsample true gives chiban 3, kuisyu 5, and slots 0 and 2 followed by six -1.
     */
    public void SetZokuseFlg_Index_ToAruq(int flg,ArrayList<Integer> flglist , boolean importsample)
		{
				//インデックス指定はリストから取り除く
			m_chiban_FieldNumberEX=-1;
		int size=flglist.size();

		if(size>0) 
		{
		   m_chiban_FieldNumberEX=flglist.get(0);
		   flglist.remove(0);
		}
		m_kuisyu_FieldNumberEX=-1;
		if(flg==1)
		{
				 if(flglist.size()>0)
				 {
				m_kuisyu_FieldNumberEX=flglist.get(0);
				flglist.remove(0);
				}
		}
		int zokuseiCount = 8; //8個分 -1 で埋める
			for(int ca=0;ca<zokuseiCount;ca++)
	  	 {
			// Appends eight -1 slots without clearing, so the list is expected to be empty
			// beforehand, as it is after Free.
			m_zokuseiImportIndexarrayEX.add(-1);
		}

		if(!importsample)return;

			int listsize=flglist.size();
			// Entries beyond the eighth are ignored.
			if(listsize>8)listsize=8;

			for(int ca=0;ca<listsize;ca++)
		  	{
				m_zokuseiImportIndexarrayEX.set(ca,flglist.get(ca));
		   }
 
		}

    public String GetNameEX(int recnumber)
        {
            if(GetShpDbfDataCount()>0){ if(m_chiban_FieldNumberEX>=0) {
                int cup=GetShpDbfDataCount();
                if(m_chiban_FieldNumberEX<cup)
                {
                    String [] dd=GetShpDbfDataStrings(m_chiban_FieldNumberEX);

                    //存在チェック
                    if(recnumber<dd.length)
                    {
                        // Returns a copy of the stored string.
                        String st=new String(dd[recnumber]);
                        return st;
                    }
                }
            }
            }

            return "";
        }

    public boolean isKuisyuEXUsed(){
        if(m_kuisyu_FieldNumberEX<0) return false;
        return true;
    }
    public boolean isZokuseiEXUsed(){
        // True whenever slots exist, even if every slot is -1.
        if(m_zokuseiImportIndexarrayEX.size()==0) return false;
        return true;
    }

    public String GetKuisyuEX(int recnumber)
        {
            if(GetShpDbfDataCount()>0){ if(m_kuisyu_FieldNumberEX>=0) {
                int cup=GetShpDbfDataCount();
                if(m_kuisyu_FieldNumberEX<cup)
                {
                    String [] dd=GetShpDbfDataStrings(m_kuisyu_FieldNumberEX);

                    //存在チェック
                    if(recnumber<dd.length)
                    {
                        String st=new String(dd[recnumber]);
                        return st;
                    }
                }
            }
            }

            return "";
        }

public String GetZokuseiEX(int recnumber,int zoksuLine)
        {
           // zoksuLine picks the slot, and the slot holds the field index.
           if(zoksuLine >= this.m_zokuseiImportIndexarrayEX.size()) return "";
                 int lineofsort = this.m_zokuseiImportIndexarrayEX.get(zoksuLine);

             //インデックス範疇外は空白
           if(lineofsort <0) return "";
             
          int zz=-1;
	     if(GetShpDbfDataCount()>0)
	     {
	         zz=lineofsort;
	         if((zz>=0)&&(zz<GetShpDbfDataCount())){
			      String [] dd=GetShpDbfDataStrings(zz);

			 //存在チェック
			 if(recnumber<dd.length){
			 String st=new String(dd[recnumber]);
			 return st;
			  }
		    }
		 }
	 return "";
            }

        public Integer GetRecordCnt()
        {
       // Returns null when no chiban field is set; otherwise it returns the length of that field's
       // array, which the readers size to the record count.
       if(m_chiban_FieldNumberEX<0)return null;
            Integer recnumber=m_pShpDbfData.get(m_chiban_FieldNumberEX).m_strings.length;//地番のrec数

        return recnumber;

        }
        public int GetShpDbfDataCount()
		{
			return m_pShpDbfData.size();
		}
 		//フィールド名
		public String GetShpDbfDataFieldName(int Index){
		   return m_pShpDbfData.get(Index).m_fieldName;
		}
		public byte GetShpDbfDataFieldType(int Index){
		   return m_pShpDbfData.get(Index).m_fieldType;
		}
		public int GetShpDbfDataFieldLeng(int Index){
		   return m_pShpDbfData.get(Index).m_fieldLeng;
		}
		public String []GetShpDbfDataStrings(int Index){
		   return m_pShpDbfData.get(Index).m_strings;
		}

	};
