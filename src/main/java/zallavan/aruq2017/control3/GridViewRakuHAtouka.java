/*
 * Shows rows of GridOnelineField (display texts, sort keys, selection order, an attached object)
 * in a grid, inflating a configurable row layout for each item. All parts share one row list,
 * m_adapterInternalStrings: the adapter displays it, the header sort reorders it in place, and the
 * selection methods read and mark it. Changes reach the screen only once LayoutAfterToGoGrid has
 * built the adapter. In multi-check mode a tap toggles a row's selection number and reports the
 * selected count. Otherwise the tap is passed to the listener given to setOnItemClickListener2.
 */
package zallavan.aruq2017.control3;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.jbase3;
import zallavan.aruq2017.broadsupport2.AxViewBase2;

import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.primitive.JBoolean;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class GridViewRakuHAtouka extends GridView implements
		AdapterView.OnItemLongClickListener ,
		AdapterView.OnItemClickListener
{
	/**
	 * Stored as a tag on every row TextView, under the border-display key, on each getView call.
	 */
	public boolean m_FUCHIMODE=false;
	
	public interface SimpleCallBack_SelectCount
	{
		void action( int mask );
	}
	/**
	 * Receives the number of rows with a nonzero selection order after each tap in multi-check
	 * mode.
	 */
	public SimpleCallBack_SelectCount m_SimpleCallBack_SelectCountCallback=null;
	/**
	 * Receives the tapped header's column index before the rows are sorted.
	 */
	public SimpleCallBack_SelectCount m_SimpleCallBack_SortTapFieldnumber=null;

	//複数ボタン用
    public boolean m_MultiSelectEnable = false;
	/**
	 * Saved by Initter and used to build the adapter and rows; getView casts it to Activity to
	 * inflate rows.
	 */
	Context pappPointa=null;
	
	// アダプターデータ
	public JBoolean m_pMultCheckMode=new JBoolean() ; 
	/**
	 * Stays null until LayoutAfterToGoGrid runs, so refresh calls made before then do nothing.
	 */
	GridInterLayoutAdapterHA m_adapter=null;
	/**
	 * LayoutAfterToGoGrid can replace this with the caller's own list, so the caller's later edits
	 * to that list are what the grid shows.
	 */
	ArrayList< GridOnelineField > m_adapterInternalStrings=new ArrayList<GridOnelineField>();
	/**
	 * Row layout resource id; it is also stored as a tag on each inflated row, so recycled rows
	 * built from another layout can be spotted.
	 */
	private int m_gridrec_xmlcontents=0;//1項目のレイアウトレコード

	//スマートグリッドクラス用
	private  boolean m_IntelligentGridResourceChande=false;

	public GridViewRakuHAtouka(Context context)
	{
		super(context);
		Initter(context);
	}

	public GridViewRakuHAtouka(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		Initter(context);
	}

	public GridViewRakuHAtouka(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		Initter(context);
	}

	/**
	 * Turns on the check in getView that throws away recycled rows built from a different row
	 * layout.
	 */
	public void SetIntelligentGridResourceChande(boolean intelligentGridResourceChande){m_IntelligentGridResourceChande=intelligentGridResourceChande;}
	
	public  CheckBox  m_MultiModeSetteiCheckBox = null ;
	private OnItemClickListener m_ParentClassTuuchi=null;
	/**
	 * Serializable, so GetSelectItems can deep-copy the row list.
	 */
	public static class GridOnelineField implements Serializable
	{
		private static final long serialVersionUID = 1L;
		// 表示文字データ
				public ArrayList<String> m_FiledDatas=new ArrayList<String>();
				// 複数選択のときの選択した順
				public int m_checkMulitiJunban=0; 
				//　ソート用データ
				public ArrayList<String> m_SortDatas=new ArrayList<String>();
				public Object m_FreePointa=null; //ポインターを管理するため
				
				public GridOnelineField( )
				{
					
				}
				/**
				 * Both lists are padded to Hedearcount with "" before copying, so missing fields
				 * read as empty. Example: Hedearcount 3 and "a,b" give ["a","b",""]. split drops
				 * trailing empty fields. Fields missing from strdatasSort stay "".
				 */
				public GridOnelineField( String strdatas,String strdatasSort,int Hedearcount )
				{
					// A null argument throws here; an empty string yields one empty field.
					String[] sF2=strdatas.split(",");
					String[] sF2Sort=strdatasSort.split(",");
					
					int i=0;
					for(i=0; i<Hedearcount;i++)
					{
						this.m_FiledDatas.add("");
						this.m_SortDatas.add("");
					}
					
					int count=sF2.length;
					// Fields beyond Hedearcount are dropped; for example "a,b,c,d" with
					// Hedearcount 2 keeps only "a" and "b".
					if( count >Hedearcount)count=Hedearcount;
					for(i=0;i<count; i++) 
					{
						this.m_FiledDatas.set(i, sF2[i] );
						if(i<sF2Sort.length)this.m_SortDatas.set(i, sF2Sort[i]);
					}
				}
	}

	/**
	 * Per-column sort settings and the sort routine that header taps use.
	 */
	protected GridHeaderSortHojo m_sort_kunrensei = new GridHeaderSortHojo();

	public void SetHeaderInfo(Integer a_hairetu[])
	{
		m_sort_kunrensei.SetHeaderInfo( a_hairetu );
	}

	public void SetSortJun(boolean SortJun )
	{
		m_sort_kunrensei.SetSortJun( SortJun );
	}

	/**
	 * Keeps a sort mode for each column and a direction flag, and sorts the shared row list in
	 * place.
	 */
	public class GridHeaderSortHojo
	{
		// 順番
		public ArrayList<Integer> m_SortDatasFlag = new ArrayList<Integer>();
		/**
		 * false gives ascending order and true descending, for both text and numeric modes.
		 */
		private boolean m_SortJun=false;
		public void SetSortJun(boolean SortJun )
		{
			m_SortJun=SortJun ;
		}
		
		public void SetHeaderInfo(Integer a_hairetu[])
		{
			m_SortDatasFlag.clear();
			for(Integer wrec:a_hairetu)
			{
				m_SortDatasFlag.add( wrec );
			}
		}
		/**
		 * Compares text by Japanese-locale collation rather than by raw char codes.
		 */
		Collator m_collator =Collator.getInstance( Locale.JAPANESE );
		/**
		 * The argument is a column index: it selects that column's mode from m_SortDatasFlag and
		 * the same column of m_SortDatas. For example, after SetHeaderInfo({0,1}), tapping column
		 * 1 sorts numerically on field 1. An index with no entry throws, the catch swallows it,
		 * and the list is left unchanged.
		 */
		public  void  GridArraySort(int a_wrk_sort_mode )
		{
			try
			{			
				ArrayList< GridOnelineField > wrklist =m_adapterInternalStrings;
				GridOnelineField[] sa = wrklist.toArray(new GridOnelineField[0]);	
				DataComparator comp= new DataComparator();
				comp.SetPrepare(this.m_SortJun , m_SortDatasFlag.get( a_wrk_sort_mode ), a_wrk_sort_mode );
				// Object sorting with Arrays.sort is stable, so rows with equal keys keep their
				// previous relative order.
				Arrays.sort(sa, comp );
				// The same list instance is cleared and refilled so the adapter, which holds this
				// list, sees the new order.
				m_adapterInternalStrings.clear();
				for(GridOnelineField wnewtake: sa )
				{
					m_adapterInternalStrings.add( wnewtake );
				}
			}
			catch(Throwable e)
			{
				e.toString();
			}
		}
	
		class DataComparator implements Comparator<GridOnelineField>
		{
			boolean m_sortJun =false;
			int m_sortmode=0;
			int m_fieldnum=0;
			public void SetPrepare( boolean sortjun,int sortmode , int fieldnum)
			{
				m_sortJun =sortjun;
				m_sortmode = sortmode;
				m_fieldnum=fieldnum;
			}
			 public int  compare(GridOnelineField o1, GridOnelineField o2 )
		     {
				 try
				 {
					 String s1 =o1.m_SortDatas.get( m_fieldnum);
					 String s2 =o2.m_SortDatas.get( m_fieldnum);
					 // Mode 0 compares collated text and mode 1 compares parsed numbers; any other
					 // mode falls through and returns 0, so the order stays as it was.
					 if(m_sortmode==0 )
					 {
						if( m_SortJun==false )
						{
							return m_collator.compare( s1,s2 );
						}
						else
						{
							return m_collator.compare( s2,s1 );
						}
					 }
					 else if(m_sortmode==1)
					 {
						 double d1=0,d2=0;
						 
						// If s1 fails to parse, both values stay 0 and the rows compare equal. If
						// only s2 fails, d2 stays 0, so "5" against "x" compares 5 with 0.
						try
						{
							d1=Double.parseDouble( s1 );
							d2=Double.parseDouble( s2 );
						}
						catch(Throwable e)
						{
						}
						if( d1==d2 )return 0;
						if( m_sortJun==true)
						{
							if( d1< d2 )
									return 1;
							 return -1;
						}
						else
						{
							if( d1< d2 )
									return -1;
							  return 1;
						}
					}
				 }
				 catch( Throwable e )
				{
					// A row with too few sort fields gets here and is treated as equal.
					AppData.SCH2( e.toString() );	
				}
				 return 0 ;
			 }
		}
	}

	// 項目をタップしたときにソートするための、ホルダとコントロールのマップ
	protected HashMap<View, Integer> m_sortButtonControls = new HashMap<View, Integer>();
	int m_GriClomnSortCheck_TextColor=-1;
	/**
	 * Set to the default text color of the last TextView header; every header is reset to this
	 * color before the tapped one is marked red.
	 */
	int m_GriClomnSortNonCheck_TextColor=-1;
	/**
	 * A header's position in a_Controls becomes the column index that a tap on it sorts by.
	 */
	public void SetHeaderInfoSortColm(ArrayList<View> a_Controls,int a_colum)
	{
		try
		{
			m_GriClomnSortCheck_TextColor=a_colum;
			m_sortButtonControls.clear();
			int index=0, wc=a_Controls.size() ;
			for(index=0; index < wc; ++index )
			{
				// The click handler looks the tapped view up in this map to get its column index.
				m_sortButtonControls.put( a_Controls.get(index),index );
	
				if( Class.forName( TextView.class.getName() ).isInstance( a_Controls.get(index) ))
				{
					m_GriClomnSortNonCheck_TextColor= ((TextView)a_Controls.get(index) ).getTextColors().getDefaultColor() ;  
				}

				a_Controls.get(index).setOnClickListener( (e) -> 
				{
					try
					{
						// 操作コントロールからインデックスを取り出す
						int  wfieldnum= m_sortButtonControls.get( e );
						ArrayList< GridOnelineField > wrkitems=this.m_adapterInternalStrings;
						if( wrkitems ==null )return ;
						// The callback runs before sorting, so it can still change the direction
						// or modes for this tap.
						if(this.m_SimpleCallBack_SortTapFieldnumber!=null)
						{
							  m_SimpleCallBack_SortTapFieldnumber.action( wfieldnum );
						}
						m_sort_kunrensei.GridArraySort(wfieldnum); // タップしたらならべかえ
						m_adapter.notifyDataSetChanged();
						if( Class.forName( TextView.class.getName() ).isInstance( e ))
						{
							// Every registered header is cast to TextView; if one is not, the
							// exception is swallowed here after the sort has already been applied.
							for( View w :this.m_sortButtonControls.keySet())
							{
								TextView wv=(TextView)w;
								wv.setTextColor( m_GriClomnSortNonCheck_TextColor   );
							}
							((TextView)e).setTextColor( Color.RED  );
							
							ColorStateList cl=((TextView)e).getTextColors();
							cl.getDefaultColor();
							cl.toString();
						}
					}
					catch( Throwable I2 )
					{
					}
				});
			}
		}
		catch( Throwable e )
		{
			AppData.SCH2( e.toString() );	
		}
	}
	public void SetOneRecodLayout(int a_gridrec_xmlcontents)
	{
		this.m_gridrec_xmlcontents=a_gridrec_xmlcontents;
	}
	/**
	 * Registers this grid as both item-click listeners. Replacing them through
	 * setOnItemClickListener would bypass the multi-check handling in onItemClick, which is why
	 * setOnItemClickListener2 exists.
	 */
	protected void Initter( Context a_papp )
	{
		pappPointa=a_papp;
		try
		{
			setOnItemLongClickListener( this );
			setOnItemClickListener( this );
		}
		catch( Throwable e ) { AppData.SCH2( e.toString() );	 }
	}
	/**
	 * A non-null list is adopted as the backing list itself, not copied; null keeps the current
	 * list. A new adapter is created on every call, and the platform layout id is only passed on
	 * to ArrayAdapter, because getView builds its own rows.
	 */
	public void LayoutAfterToGoGrid( ArrayList< GridOnelineField > a_items )
	{
		try
		{
			// Grid用 アダプタ
			if( a_items !=null )
			{
				m_adapterInternalStrings=a_items;
				m_adapter=new GridInterLayoutAdapterHA( pappPointa, android.R.layout.simple_list_item_multiple_choice, m_adapterInternalStrings);
			}
			else
			m_adapter=new GridInterLayoutAdapterHA(
					pappPointa,android.R.layout.simple_list_item_multiple_choice, m_adapterInternalStrings );
			// リスト　更新
			setAdapter( m_adapter );
		}
		catch( Throwable I2 )
		{
		}
	}
	/**
	 * The refresh makes every visible row show or hide its check image for the new mode.
	 */
	public void SetCheckBoxMode( boolean a_value)
	{
		if( a_value )
		{
			m_pMultCheckMode.SetValue( true );
		}
		else
		{
			m_pMultCheckMode.SetValue( false );
		}	
		if(m_adapter!=null) m_adapter.notifyDataSetChanged();
	}
	// ひとつのフィールドを設定する
	public  int  AddStringData(  GridOnelineField a_onefield )
	{
		 // The screen is not refreshed here; call notifyDataSetChanged after adding rows.
		 m_adapterInternalStrings.add(  a_onefield );
		return  m_adapterInternalStrings.size();
	}
	public void allClearData()
	{
		try
		{
			// Does nothing before LayoutAfterToGoGrid, so the rows stay in the list until then.
			if(m_adapter !=null)	
			{
				m_adapterInternalStrings.clear();
				m_adapter.notifyDataSetChanged();
			}
		}
		catch( Throwable e )
		{
			AppData.SCH2( e.toString() );	
		}
	}
	public void selectionClear()
	{
		try
		{
			 int  i=0, wcount=m_adapterInternalStrings.size() ;
				for(i=0; i< wcount;   i++ )
				{
					GridOnelineField wf = m_adapterInternalStrings.get( i );
					// Zero means unselected, so this clears every row's selection.
					wf.m_checkMulitiJunban=0;
				}
			if(m_adapter!=null) m_adapter.notifyDataSetChanged();
		}

		catch( Throwable e ) { AppData.SCH2( e.toString() );	}
		
	}
	/**
	 * Returns the highest selection order in use, or 0 when nothing is selected.
	 */
	protected int GetSelectionCountMax()
	{
		try
		{
	 		 int wmax=0,  i=0, wcount=m_adapterInternalStrings.size() ;
	 			for(i=0; i< wcount;   i++ )
	 			{
	 				GridOnelineField wf = m_adapterInternalStrings.get( i );
	 				if( wmax< wf.m_checkMulitiJunban  )
	 				{
	 					wmax	= wf.m_checkMulitiJunban;
	 				}
	 			}
	 		return wmax;
		}
		catch( Throwable e ) { AppData.SCH2( e.toString() );	 }
		return 0;	
	}
	public void MulchiCheckAutoAll()
	{
		  	int  i=0, wc= m_adapterInternalStrings.size();
			for(i=0;i< wc;i++)
			{
				GridOnelineField wf = m_adapterInternalStrings.get( i );
				 // Selects every row, numbered 1..n in list order, so the selection order matches
				 // the display order.
				 wf.m_checkMulitiJunban=i+1;
			}
			this.notifyDataSetChanged();
	}
	//アダプタを有効化します。
	public void notifyDataSetChanged()
	{
		// Allows calls made before the adapter exists.
		if(m_adapter==null)    return; 
		m_adapter.notifyDataSetChanged();
	}

	public void onItemClick( 
			  AdapterView<?> parent , View view, int position, long id)
	{
     boolean isItemChecked = ((GridView) parent).getCheckedItemCount() > 0;
		// In single mode nothing is marked; the view is only refreshed and the tap is forwarded.
		if(this.m_pMultCheckMode.GetValue() ==false )
	    {
			m_adapter.notifyDataSetChanged();
			 if(this.m_ParentClassTuuchi!=null) this.m_ParentClassTuuchi.onItemClick( parent ,  view,  position,  id);
			 return;
	    }
		
		// A newly selected row gets one more than the current maximum. With orders 1 and 3 in use
		// it gets 4. Unselecting does not renumber the others, so gaps can appear.
		int mask=this.GetSelectionCountMax();
		mask++;//自動的に番号を設定する
		GridOnelineField wrec= m_adapterInternalStrings.get( position );
		if(wrec.m_checkMulitiJunban!=0)
		{
			wrec.m_checkMulitiJunban=0;
		}else
		{
			wrec.m_checkMulitiJunban=mask ;
		}
		 
		m_adapter.notifyDataSetChanged();
		
		// Counts the selected rows, not the highest order number, before reporting them.
		mask=0;
		 int  i=0;
		 int wc=m_adapterInternalStrings.size();
			for(i=0; i< wc  ;   i++ )
			{
				GridOnelineField wf = m_adapterInternalStrings.get( i );
				if(wf.m_checkMulitiJunban !=0) mask++;
			}
		
		if( this.m_SimpleCallBack_SelectCountCallback !=null )
		{
			m_SimpleCallBack_SelectCountCallback.action( mask );
		} 
	}
	public void setOnItemClickListener2(OnItemClickListener a_handler)
	{
		m_ParentClassTuuchi=a_handler;
	}
    public boolean onItemLongClick(AdapterView<?> parent, View fview, int position, long id)
    {
    	// Long press switches to multi-check mode only when m_MultiSelectEnable is set.
    	if( this.m_MultiSelectEnable==false )return false;
        GridViewRakuHAtouka listView = (GridViewRakuHAtouka) parent;
        listView.SetCheckBoxMode( true );

        if (m_MultiModeSetteiCheckBox != null) {
            // Unchecking first means performClick always leaves the box checked and runs its click
            // listener.
            m_MultiModeSetteiCheckBox.setChecked(false);
            m_MultiModeSetteiCheckBox.performClick();
            m_MultiModeSetteiCheckBox.setVisibility( View.VISIBLE );
        }
        return false;
    }

    /**
     * Row container. On its first layout it hides itself and posts a rescale of its fonts and
     * sizes by the screen resolution ratio. A second post then shows it and marks it ready.
     */
    class GridInterLayoutMulti extends RelativeLayout
	{
		/**
		 * Updated when the row is recycled, so MultipleStateDisp reads the row now being shown.
		 */
		public int m_position ;
		boolean m_initial_layout =true ; 
		public boolean m_createive_onLayPostFinish=false ; //onLayoutが完了した時点でON
		public GridInterLayoutMulti(Context context){super(context);}
		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) 
		{
			super.onLayout(changed, left, top, right, bottom);
			if( m_initial_layout )
			{
				m_initial_layout=false;
				 this.setVisibility( INVISIBLE );
				m_handler.post( new Runnable2( this ) { 
					@Override
					public void run()
					{
						ViewGroup fLayaut = (ViewGroup)this.m_HolderObject;
						AxViewBase2.EnJDouble ffo = new AxViewBase2.EnJDouble();
						AxViewBase2.EnJDouble ffoo = new AxViewBase2.EnJDouble();
						AxViewBase2.GetResolutionRatio( ffo, ffoo );
						AxViewBase2.GetAllViewsOfResizeingFontsize(  fLayaut, (float)ffo.getValue() ); 
						AxViewBase2.GetAllViewsOfResizeingWH( fLayaut,(float)ffoo.getValue() );
				        // Showing the row is posted as a separate message, so it comes after the
				        // resize has run.
				        m_handler.post(()->
				         { 
				        	 GridInterLayoutMulti.this.setVisibility(VISIBLE);
				        	 m_createive_onLayPostFinish=true  ;
				        	 MultipleStateDisp();
				         });
					}});
			}//初回レイアウト
		}
		/**
		 * Check image states: hidden until the first rescale finishes; in multi-check mode shown
		 * as checked or unchecked by selection order; otherwise GONE, taking no space.
		 */
		public void MultipleStateDisp()
		{
			if( m_createive_onLayPostFinish ==false)
			{
				findViewById(R.id.check_image).setVisibility( View.INVISIBLE );
			}else
			{
				if( GridViewRakuHAtouka.this.m_pMultCheckMode.GetValue()==true )
				{
					findViewById(R.id.check_image).setVisibility( View.VISIBLE ); 
					if( GridViewRakuHAtouka.this.m_adapterInternalStrings.get( this.m_position ).m_checkMulitiJunban==0 )
					{
						((ImageView)findViewById(R.id.check_image) ).setImageResource( R.drawable.gridrec_nonchk_256);	
					}else
					{
						((ImageView)findViewById(R.id.check_image) ).setImageResource( R.drawable.gridrec_check_256);	
					}
				}
				else findViewById(R.id.check_image).setVisibility( View.GONE);
			}			
		}
	}
    /**
     * Created without a Looper argument, so it posts to the thread that builds this view.
     */
    Handler	m_handler= new Handler();
	class GridInterLayoutAdapterHA extends ArrayAdapter<GridOnelineField> 
	{
		public GridInterLayoutAdapterHA( Context context, int resource, List<GridOnelineField> objects) 
		{
			super(context, resource, objects);
		}
		@Override
		public View getView( final int position, View convertView, ViewGroup parent)
		{
			View v =convertView;
			// In this mode a recycled row is dropped when its first child's tag differs from the
			// current layout id, so a row is rebuilt after SetOneRecodLayout changes the layout.
			if( GridViewRakuHAtouka.this.m_IntelligentGridResourceChande==true )
			if(convertView !=null)
			{ 
				try								
				{ 
					View v1= ((ViewGroup)convertView).getChildAt(0 )  ;
					int tv=(Integer)v1.getTag();
					if(  GridViewRakuHAtouka.this.m_gridrec_xmlcontents!=tv)
					{
						convertView=null;
						v=null;
					}
				}       
				catch( Throwable e ) 
				{ 
					AppData.SCH2( e.toString() );	
				}
			}
	        try
	        {
				if( convertView==null)
				{
					// The row layout must contain linear_row_layaut and check_image, since both
					// are looked up by id.
					GridInterLayoutMulti ffo=new GridInterLayoutMulti( GridViewRakuHAtouka.this.pappPointa );
					ffo.m_position=position;
					ffo.setLayoutParams( new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT , AbsListView.LayoutParams.WRAP_CONTENT ));
					((Activity)GridViewRakuHAtouka.this.pappPointa).getLayoutInflater().inflate(GridViewRakuHAtouka.this.m_gridrec_xmlcontents ,  ffo);
					
					//リレイアウトレコード共通設定
					RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams)((ffo.findViewById( R.id.linear_row_layaut) ) .getLayoutParams());
					(ffo.findViewById( R.id.linear_row_layaut) ) .setTag( m_gridrec_xmlcontents  );
					(ffo.findViewById( R.id.linear_row_layaut) ) .setLayoutParams( params );
					
					ffo.setBackgroundResource( 0 );
					convertView=ffo;//レイアウト
					v=ffo;
				}
				else
				{
					((GridInterLayoutMulti)convertView).m_position=position;
				}
			}
			catch(Throwable e)
			{
			}
	        try
	        {
	        	// Fields go in order to the TextViews that getLayoutInnerTextViews returns; fields
	        	// with no TextView are skipped.
	        	int wlom= this.getItem( position ) .m_FiledDatas.size();
		        
	        	// レイアウト内のTextViewへ順番に表示する
	        	ArrayList<TextView> ffa2 =jbase3.getLayoutInnerTextViews(  (ViewGroup)v );
		        for(int i=0; i<wlom; i++)
		        {
		        	if(i >= ffa2.size() )continue;
		        	//照準用縁取り効果
		        	((TextView)ffa2.get(i) )	.setTag( R.id.TEXT＿FONT縁表示, m_FUCHIMODE);
		        	String fs =this.getItem(position) .m_FiledDatas.get( i );
		        	
		        	// The TextViews at positions 2 and 6 always get a fixed translucent
		        	// background.
		        	if( (i==2) || (i==6) )
		        	{
		        		ffa2.get( i ).setBackgroundColor( Color.argb( 112 , 204, 204,255) );	
		        	}
		        	((TextView)ffa2.get(i) ).setText( fs);

		        }
		        // The platform's checked state only affects the background outside multi-check
		        // mode.
		        boolean ischecked=GridViewRakuHAtouka.this.isItemChecked( position );
		        if( m_pMultCheckMode.GetValue() )
		        {
		        	v.setBackgroundResource( R.drawable.gridrec_listselect_item);
			    }
		        else
		        {
			        if(ischecked)
			        {
			        	v.setBackgroundColor( Color.argb(128, 148, 203, 8 )); 
			    	}else
					{
			    		v.setBackgroundResource(0);
			        }
				}
			}
			catch( Throwable e )
			{
				AppData.SCH2( e.toString() );	
			}
	        ((GridInterLayoutMulti)v).MultipleStateDisp();  //チェック画像表示
	        return  v;
		}
	}
public Object GetAdapterFreePoint( int a_index  )
{
	try
	{
		if( m_adapterInternalStrings!=null)
		{
			// Returns the object attached to the row; an index out of range is logged and null is
			// returned.
			return  m_adapterInternalStrings.get( a_index ).m_FreePointa  ;
		}
	}
	catch( Throwable e ) { AppData.SCH2( e.toString() );	 }
	return  null;
}
	/**
	 * Orders rows by ascending selection number; unselected rows (0) come first and are filtered
	 * out by the caller.
	 */
	class MultiTapJunjoSortComparator implements Comparator<GridOnelineField>
	{
		public int compare( GridOnelineField o1, GridOnelineField o2 ) 
		{
		    	if( o1.m_checkMulitiJunban < o2.m_checkMulitiJunban )
		    		return -1;
		    	if( o1.m_checkMulitiJunban > o2.m_checkMulitiJunban )
		    		return 1;
	    	return 0;
		}
	}
	// 選択している項目のテキストを返す
	public int GetSelectItems( ArrayList< String> a_str, int a_itemIndex )
	{
		try
		{
			a_str.clear();
			
	        ArrayList< GridOnelineField> src=(ArrayList<GridOnelineField>)cmCopyUtil.deepCopy( m_adapterInternalStrings );
			GridOnelineField[] temps= src .toArray(new GridOnelineField[0]);	

			//簡易ソート
			Arrays.sort(temps, new MultiTapJunjoSortComparator() );
			// Returns the text of field a_itemIndex for the selected rows in tap order. For
			// example, A (order 2), B (0) and C (1) give [C, A]. A bad field index lands in the
			// catch, which clears the list and returns 0.
			int i=0,wc=temps.length;
			for(i=0;i<wc ;i++)
			{
		 		GridOnelineField wf =temps[i];
		 		if( wf.m_checkMulitiJunban!=0)
		 		{
		 			a_str.add( wf.m_FiledDatas.get( a_itemIndex ) );
		 		}
			}
			return a_str.size();
		}
		catch( Throwable e )
		{
			AppData.SCH2( e.toString() );		
			a_str.clear();
		}
		return 0;
	}
	// 選択している項目を返す
	public int GetSelectItems2( ArrayList<GridOnelineField> a_str )
	{
		// Unlike GetSelectItems, this returns the row objects themselves, in list order rather
		// than tap order.
		try
		{
			a_str.clear();
			
	 		 int  i=0, wc=m_adapterInternalStrings.size();
			for(i=0; i< wc;    i++ )
			{
				GridOnelineField wf = m_adapterInternalStrings.get( i );
				if( wf.m_checkMulitiJunban!=0)
				{ 
		 			a_str.add( wf );
		 		}
			}
			return a_str.size();
		}
		catch( Throwable e )
		{
			AppData.SCH2( e.toString() );		
			a_str.clear();
		}
		return 0;
	}

}
