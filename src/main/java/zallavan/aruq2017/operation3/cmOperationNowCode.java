/*
 * Keeps a stack of running operations in which each entry pairs an OPECODE with the operation
 * object that handles it, and the last entry is the active one. OperationRUUSIAMtxDefaultStart and
 * OperationRUUSIAMtxCustomStart decide whether a requested code may start. OperationRUUSIAMtx then
 * builds the matching operation and runs its start check, and OperationRUUSIA pushes the
 * operation, links it to this stack and records the start with the undo system. OperationEND pops
 * the top entry, restores the mode label, buttons and panels from the entry now on top, and may
 * save a backup of the last used document. The lookups walk the stack from index 0, the oldest
 * entry, upward.
 */
package zallavan.aruq2017.operation3;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.broadsupport2.Br2MainCadScreen;
import zallavan.aruq2023.operation2023.cmHen4TegakiDelKukeiOperation;

import selleNo.ChildDialog.JAlertDialog2;

import java.io.File;
import java.util.ArrayList;

public class cmOperationNowCode {


	public cmOperationNowCode(cmOperationBASEforZulook pBase){
	}

	/**
	 * Bottom-to-top stack. The methods that read the top use get(size-1), which throws
	 * IndexOutOfBoundsException when the list is empty.
	 */
	ArrayList<dcOpeCodeOneTec> m_OpeStackList = new ArrayList<dcOpeCodeOneTec>();

	public dcOpeCodeOneTec.OPECODE GetOperationCode(){
		return m_OpeStackList.get(m_OpeStackList.size()-1).m_Operation;
	}
	public cmOperationBASEforZulook GetOperationH2(){
		return m_OpeStackList.get(m_OpeStackList.size()-1).m_pCallOperation;
	}



	/**
	 * Returns the lowest entry whose getClass().toString() contains classnameSt as a substring.
	 * For example, "Tegaki" matches both cmHen4Tegaki and cmHen4TegakiDelKukeiOperation, and
	 * whichever is lower in the stack wins. Any throwable is passed to AppData.SCH2, and the
	 * result is then null.
	 */
	public cmOperationBASEforZulook GetOperationH2ForClassName(String classnameSt){
		try{
			int count = GetOperationStackCount();
			cmOperationBASEforZulook base;
			for(int ii=0;ii<count;ii++){
				base = GetOperationH2(ii);
				if(base.getClass().toString().indexOf(classnameSt)!=-1) return base;
			}
		}catch(Throwable es){
			AppData.SCH2(es.toString());
		}
		return null;
	}

	/**
	 * Exact string match. Passing a Class object works, because its toString has the same "class "
	 * prefix that getClass().toString() produces. A bare class name does not match.
	 */
	public cmOperationBASEforZulook GetOperationH2ForClassName2(Object classname){
		try{
			int count = GetOperationStackCount();
			cmOperationBASEforZulook base;
			for(int ii=0;ii<count;ii++){
				base = GetOperationH2(ii);
				if(base.getClass().toString().compareTo(classname.toString())==0) return base;
			}
		}catch(Throwable es){
			AppData.SCH2(es.toString());
		}
		return null;
	}
	/**
	 * Matches by isInstance, so subclasses of the named class also match. classnameSt must be a
	 * fully qualified name, otherwise Class.forName throws and the result is null. With an empty
	 * stack, forName is never called.
	 */
	public cmOperationBASEforZulook GetOperationH2ForClassNameS(String classnameSt){
		try{
			int count = GetOperationStackCount();
			cmOperationBASEforZulook base;
			for(int ii=0;ii<count;ii++){
				base = GetOperationH2(ii);
				Class classobj = Class.forName(classnameSt);
				if(classobj.isInstance(base)==true) return base;
			}
		}catch(Throwable es){
			AppData.SCH2(es.toString());
		}
		return null;
	}

	/**
	 * True when the top code is H2NORMAL_APEXSEL or fewer than four entries are stacked. On an
	 * empty stack, GetOperationCode throws before the size check and the catch swallows it, so the
	 * result is false.
	 */
	public boolean GetNonOperation(){
		try{
			if(GetOperationCode()==dcOpeCodeOneTec.OPECODE.H2NORMAL_APEXSEL) return true;
			if(m_OpeStackList.size()<4) return true;
		}catch(Throwable ee){

		}
		return false;
	}
	
	/**
	 * Checks every entry, not only the top.
	 */
	public boolean isStocedOperationCode(dcOpeCodeOneTec.OPECODE ope){
		for(int ii=0,icou=m_OpeStackList.size();ii<icou;ii++){
			if(m_OpeStackList.get(ii).m_Operation == ope){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the lowest index that holds ope, or -1.
	 */
	public int isStocedOperationCodeIndex(dcOpeCodeOneTec.OPECODE ope){
		for(int ii=0,icou=m_OpeStackList.size();ii<icou;ii++){
			if(m_OpeStackList.get(ii).m_Operation == ope){
				return ii;
			}
		}
		return -1;
	}
	

	/**
	 * Returns 0 when to_ope is already in the stack, -1 when the start is refused or fails, and 1
	 * when the new operation was pushed. The checks run on pp's m_pOperationSystem rather than on
	 * this instance's list.
	 */
	public int OperationRUUSIAMtxDefaultStart(ActAndAruqActivity pp,dcOpeCodeOneTec.OPECODE to_ope){
		if( pp.m_Aruq2DContenaView.m2DView.m_pOperationSystem.isStocedOperationCode(to_ope) == true)
		{
			return 0;
		}
		// When this is false, any code other than the one on top is refused with an alert.
		boolean isNowAruqWorkIsOnly = pp.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation();
		dcOpeCodeOneTec.OPECODE operationCode = pp.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode();
		if( operationCode == to_ope ){
			return -1;
		}else{
			if(isNowAruqWorkIsOnly==true){
			}else{
				JAlertDialog2.showHai(pp, "\u78ba\u8a8d",
						"\u4ed6\u306eGUI\u30aa\u30da\u30ec\u30fc\u30b7\u30e7\u30f3\u304c\u52d5\u4f5c\u4e2d\u3067\u3059");
				return -1;
			}
		}
		
		// A zero m_hyouziritu blocks every start with an alert. This check runs only after the
		// stack checks pass.
		if( pp.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu==0.0 ){
			JAlertDialog2.showHai(pp, "\u78ba\u8a8d",
					"\u5ea7\u6a19\u672a\u5272\u5f53\u3067\u306e\u4f7f\u7528\u306f\u3067\u304d\u307e\u305b\u3093\u3002");
			return -1;
		}

		boolean resorveMtx = OperationRUUSIAMtx( to_ope,pp,pp.m_Aruq2DContenaView.m2DView );

		if( resorveMtx==false ) {
			return -1;
		}else{
			return 1;
		}

	}

	/**
	 * Same return contract as OperationRUUSIAMtxDefaultStart. The difference: while other
	 * operations run, H4TEGAKI may still start if the top code is H3CPSWRITE_VIEW, and every other
	 * code is refused.
	 */
	public int OperationRUUSIAMtxCustomStart(ActAndAruqActivity pp,dcOpeCodeOneTec.OPECODE to_ope){


		if( pp.m_Aruq2DContenaView.m2DView.m_pOperationSystem.isStocedOperationCode(to_ope) == true)
		{
			return 0;
		}

		boolean isNowAruqWorkIsOnly = pp.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation();

		
		dcOpeCodeOneTec.OPECODE operationCode = pp.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode();
		if( operationCode == to_ope ){
			return -1;
		}else{
			if(isNowAruqWorkIsOnly==true){
			}else{
				// Handwriting may only start on top of the compass write view
				if( dcOpeCodeOneTec.OPECODE.H4TEGAKI==to_ope )
				{
					dcOpeCodeOneTec.OPECODE enmOpCode = pp.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode();
					if( enmOpCode != dcOpeCodeOneTec.OPECODE.H3CPSWRITE_VIEW ){
						JAlertDialog2.showHai(pp, "\u78ba\u8a8d",
								"\u4ed6\u306eGUI\u30aa\u30da\u30ec\u30fc\u30b7\u30e7\u30f3\u304c\u52d5\u4f5c\u4e2d\u3067\u3059");
						return -1;
					}else{
					}
				}else{
					JAlertDialog2.showHai(pp, "\u78ba\u8a8d",
							"\u4ed6\u306eGUI\u30aa\u30da\u30ec\u30fc\u30b7\u30e7\u30f3\u304c\u52d5\u4f5c\u4e2d\u3067\u3059");
					return -1;
				}

			}
		}

		if( pp.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu==0.0 ){
			JAlertDialog2.showHai(pp, "\u78ba\u8a8d",
					"\u5ea7\u6a19\u672a\u5272\u5f53\u3067\u306e\u4f7f\u7528\u306f\u3067\u304d\u307e\u305b\u3093\u3002");
			return -1;
		}

		boolean resorveMtx = OperationRUUSIAMtx( to_ope,pp,pp.m_Aruq2DContenaView.m2DView );

		if( resorveMtx==false ) {
			return -1;
		}else{
			return 1;
		}
	}

	/**
	 * Maps to_ope to a new operation object by comparing getInt values. Only eight codes are
	 * handled; any other gives false and nothing is pushed.
	 */
	public boolean OperationRUUSIAMtx(dcOpeCodeOneTec.OPECODE to_ope,ActAndAruqActivity pp,A2DView m2DView){
		cmOperationBASEforZulook pBase = null;
		if(to_ope.getInt()==dcOpeCodeOneTec.OPECODE.H4HokoKyoriKeisan.getInt())       pBase=new cmHen4HokoKyoriKeisan(pp,m2DView);
		if(to_ope.getInt()==dcOpeCodeOneTec.OPECODE.H4PHOTOLINK_SATSUEI.getInt())      pBase=new cmHen4PhotoLinkSatsueiOperation(pp,m2DView);
		if(to_ope.getInt()==dcOpeCodeOneTec.OPECODE.H4PHOTOLINK_BROWS.getInt())        pBase=new cmHen4PhotoLinkBrowsOperation(pp,m2DView);
		if(to_ope.getInt()==dcOpeCodeOneTec.OPECODE.H4TANTENDELKUKEI.getInt())          pBase=new cmHen4TantenDelKukeiOperation(pp,m2DView);

		if(to_ope.getInt()==dcOpeCodeOneTec.OPECODE.H4ZUKEIDELKUKEI.getInt())
			pBase=new cmHen4ZukeiDelKukeiOperation(pp,m2DView);

		if(to_ope.getInt()==dcOpeCodeOneTec.OPECODE.H4TEGAKI.getInt()){
			// The undo control's clearM(true) runs before the handwriting operation is
			// constructed, and again for H4TANTENDELKUKEITEGAKI below.
			AppData2.m_undoSystemControl.clearM(true);
			pBase=new cmHen4Tegaki(pp,m2DView);
		}


		if(to_ope.getInt()==dcOpeCodeOneTec.OPECODE.H4MAKEAVGPOINT.getInt()){

			pBase=new cmHen4HeikinTen(pp,m2DView);
		}

		if(to_ope.getInt()==dcOpeCodeOneTec.OPECODE.H4TANTENDELKUKEITEGAKI.getInt()){
			AppData2.m_undoSystemControl.clearM(true);
			pBase=new cmHen4TegakiDelKukeiOperation(pp,m2DView);
		}

		if(pBase==null) return false;
		else{

			// The new object's InitialingStartMtx result goes to AppData.SupportOfJResultSupply. A
			// false from it ends the start before anything is pushed.
			if( AppData.SupportOfJResultSupply( pp ,
					pBase.InitialingStartMtx() ) == false ){
				return false;
			}
			this.OperationRUUSIA( to_ope,pBase );

		}
		return true;
	}

	/**
	 * Any throwable is only logged, so OperationRUUSIAMtx returns true even if this push failed.
	 */
	public void OperationRUUSIA (dcOpeCodeOneTec.OPECODE ope,cmOperationBASEforZulook pBase){


		try{
			AppData.SCH2NoToast( "OperationRUUSIA:"+pBase.getClass().getName() );

			// The mode label is shown only when the cad screen is available.
			Br2MainCadScreen cadScreen2 = BearAruqPlaceActivity.m_stcpappPointa.GetCadScreenFromBroad2();
			if(cadScreen2!=null){
				String editName = pBase.GetModeName();
				TextView tvv = (TextView )cadScreen2.findViewById(R.id.br_main_editmodedisp);
				tvv.setText( editName );
			}
			

			// Separate try, so a failure while tidying the old top does not stop the push.
			try{
				if(this.m_OpeStackList.size()>0){
					int opnmoveindex = m_OpeStackList.size()-1;

					// The old top is tidied before the new entry covers it. An H2NORMAL_APEXSEL
					// handler is cast to cmHen3ClickVectorScroll, and its apex info is cleared if
					// it is visible.
					if( m_OpeStackList.get(opnmoveindex).m_Operation == dcOpeCodeOneTec.OPECODE.H2NORMAL_APEXSEL){
						cmHen3ClickVectorScroll apekk = (cmHen3ClickVectorScroll)m_OpeStackList.get(opnmoveindex).m_pCallOperation;
						if( apekk.m_apexInfo.isVisibleModeress()==true ){
							apekk.m_apexInfo.clearApexInfo();
						}
					}

					if( m_OpeStackList.get(opnmoveindex).m_pCallOperation.m_snapList != null ){
						if( m_OpeStackList.get(opnmoveindex).m_pCallOperation.m_snapList.m_miniSnapList != null ){
							m_OpeStackList.get(opnmoveindex).
							m_pCallOperation.m_snapList.clearApexList();
						}
					}


				}
			}catch(Throwable ess){
				AppData.SCH2(ess.toString());
			}

			dcOpeCodeOneTec ordata = new dcOpeCodeOneTec();
			ordata.m_pCallOperation = pBase;
			ordata.m_Operation = ope;

			this.m_OpeStackList.add(ordata);
			// SetOperationNowPointa runs before InitialingStart, so the operation already holds
			// this stack when it starts.
			pBase.SetOperationNowPointa(this);
			pBase.InitialingStart();

			long timelong = pBase.m_opeStartTime;


			// Both undo calls use the operation's m_opeStartTime and ope.getInt().
			AppData2.m_undoSystemControl.m_JeditCheck.SetEditCode(pBase.m_opeStartTime,ope.getInt());
			AppData2.m_undoSystemControl.addBlast2018_1(  null , timelong , 100 , ope.getInt() );

		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}

	}    

		/**
		 * Pops the top entry. The stack must not be empty; otherwise get(-1) throws, the outer
		 * catch logs it, and the rest is skipped.
		 */
		public void OperationEND(){

		try{
			AppData2.GetZukeidata(0).VecMinMaxCacheClear();


			
			Br2MainCadScreen cadScreen2 = null;

			cadScreen2 = BearAruqPlaceActivity.m_stcpappPointa.GetCadScreenFromBroad2();
			TextView tvv = null;
			if(cadScreen2!=null){
				tvv = (TextView )cadScreen2.findViewById(R.id.br_main_editmodedisp);
				tvv.setText("");
			}

			int idetmove = this.m_OpeStackList.size()-1;
			dcOpeCodeOneTec dataea = this.m_OpeStackList.get( idetmove );

			AppData.SCH2NoToast( "OperationEND:"+dataea.m_pCallOperation.getClass().getName() );

			// The undo system is told which code ended before the entry is removed.
			AppData2.m_undoSystemControl.DeletOperationChange( dataea.m_Operation.getInt() );


			if(dataea.m_pCallOperation.m_snapList.m_miniSnapList!=null){
				dataea.m_pCallOperation.m_snapList.clearApexList();
			}
			this.m_OpeStackList.remove(idetmove);

			// The restored state comes from flags held by the operation now on top: end button,
			// snap switch, panel lock, and the free button's text, visibility, enabled state and
			// click listener.
			idetmove = m_OpeStackList.size();
			if(idetmove>0){
				// Restore the screen state of the operation that is now on top
				if(tvv!=null) tvv.setText( m_OpeStackList.get(m_OpeStackList.size()-1).m_pCallOperation.GetModeName() );

				if( m_OpeStackList.get(m_OpeStackList.size()-1).m_pCallOperation.
						m_mainmapv_opeend_buttonenable == true ){
					BearAruqPlaceActivity.m_stcpappPointa.
					m_Aruq2DContenaView.m2DView.findViewById(R.id.mainmapv_opeend).setVisibility(View.VISIBLE);
				}else{
					BearAruqPlaceActivity.m_stcpappPointa.
					m_Aruq2DContenaView.m2DView.findViewById(R.id.mainmapv_opeend).setVisibility(View.INVISIBLE);
				}
				if( m_OpeStackList.get(m_OpeStackList.size()-1).m_pCallOperation.
						m_mainmapv_apexsnap_switchenable == true ){
					ActAndAruqActivity.m_stcpappPointa.GetCadScreenFromBroad2().GetSnapSwitch().setVisibility(View.VISIBLE);
				}else{
					ActAndAruqActivity.m_stcpappPointa.GetCadScreenFromBroad2().GetSnapSwitch().setVisibility(View.INVISIBLE);
				}
				



				// The panel is unlocked first and relocked only when the new top asks to hide all
				// buttons, so the result depends only on the new top.
				BearAruqPlaceActivity.m_stcpappPointa.GetCadScreenFromBroad2().LockIconPanel(false);
				
				if( m_OpeStackList.get(m_OpeStackList.size()-1).m_pCallOperation.
						m_mainmapv_opePanelAllbuttonHide == true ){


					BearAruqPlaceActivity.m_stcpappPointa.GetCadScreenFromBroad2().LockIconPanel(true);
				}else{
					
					Br2MainCadScreen broaf2 = BearAruqPlaceActivity.m_stcpappPointa.GetCadScreenFromBroad2();					
					LinearLayout empItemp = (LinearLayout)broaf2.findViewById(R.id.layputchangecrassher);					
					empItemp.setVisibility(View.VISIBLE);
				}

				Button mainmapv_opefree_Button = (Button)BearAruqPlaceActivity.m_stcpappPointa.
						m_Aruq2DContenaView.m2DView.findViewById(R.id.mainmapv_opefree);

				mainmapv_opefree_Button.setText(
						m_OpeStackList.get( m_OpeStackList.size()-1 ).m_pCallOperation.m_mainmapv_FreeButtonText
						);
				if( m_OpeStackList.get( m_OpeStackList.size()-1 ).m_pCallOperation.m_mainmapv_FreeButtonVisible == true)
					mainmapv_opefree_Button.setVisibility(View.VISIBLE);
				else
					mainmapv_opefree_Button.setVisibility(View.INVISIBLE);
				mainmapv_opefree_Button.setEnabled( 
						m_OpeStackList.get( m_OpeStackList.size()-1 ).m_pCallOperation.m_mainmapv_FreeButtonenable
						);

				mainmapv_opefree_Button.setOnClickListener(
						m_OpeStackList.get( m_OpeStackList.size()-1 ).m_pCallOperation.m_FreebuttonEventBackup
						);

			}


			  
				if(this.m_OpeStackList.size()==4){

					
					ApexBugSearchDomein(false);
				}
			



			// Back up the document after the operation ends
			String lastFileName = AppData.m_Configsys.GetPropString("\u6700\u7d42\u4f7f\u7528\u30d5\u30a1\u30a4\u30eb\u540d");
			// An empty property value skips saving. If the named file is missing,
			// DocumentSaveUpdate(false) runs instead of a backup.
			if( lastFileName.compareTo("") != 0 ){
				String filename2 = AppData.GetDataFolder() + lastFileName;
				File file2 = new File( filename2 );
				if(file2.exists()==false){

					BearAruqPlaceActivity.m_stcpappPointa.DocumentSaveUpdate(false);

				}else{
					// The ended code picks the backup tag. For example, ending H3GPSLINE_SUBREN
					// with the file present saves under "GPS_L_RZ". The six compass, navi and
					// H4HokoKyoriKeisan codes save nothing, and all other codes use "UIEND".
					if(dataea.m_Operation==dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUBREN){
						BearAruqPlaceActivity.m_stcpappPointa.DocumentSaveBackupSt("GPS_L_RZ");
					}else{
						if(dataea.m_Operation==dcOpeCodeOneTec.OPECODE.H3GPSKISEKIKANSOKU){
							BearAruqPlaceActivity.m_stcpappPointa.DocumentSaveBackupSt("GPS_RZ");
						}else{
							if(dataea.m_Operation==dcOpeCodeOneTec.OPECODE.H3COMPASSSTART
								|| dataea.m_Operation==dcOpeCodeOneTec.OPECODE.H3CPSHOSYASTAT
								|| dataea.m_Operation==dcOpeCodeOneTec.OPECODE.H3CPSREDITOPE
								|| dataea.m_Operation==dcOpeCodeOneTec.OPECODE.H3CPSWRITE_VIEW 
								|| dataea.m_Operation==dcOpeCodeOneTec.OPECODE.H3MAKENAVI
								|| dataea.m_Operation==dcOpeCodeOneTec.OPECODE.H4HokoKyoriKeisan
								){
							}else{
								BearAruqPlaceActivity.m_stcpappPointa.DocumentSaveBackupSt("UIEND");
							}
						}						
					}
				}
			}

		}catch(Throwable ee){
			AppData.SCH2(ee.toString());
		}

	}

	public static void ApexBugSearchDomein(boolean sch2ontt){
		
		
	}

	


	public int GetOperationStackCount(){
		return m_OpeStackList.size();
	}

	/**
	 * Index 0 is the oldest entry; the top is at GetOperationStackCount()-1.
	 */
	public cmOperationBASEforZulook GetOperationH2(int indexiii){
		return m_OpeStackList.get(indexiii).m_pCallOperation; 
	}

	public dcOpeCodeOneTec.OPECODE GetOperationOPECODE(int indexiii) {
		return m_OpeStackList.get(indexiii).m_Operation;
	}

	/**
	 * Ends operations from the top down, calling onAlertClear on each before OperationEND, and
	 * stops once GetNonOperation is true. Example with six entries and no H2NORMAL_APEXSEL
	 * reaching the top: entries 5, 4 and 3 end, and the loop breaks at size three. An empty stack
	 * runs no iterations.
	 */
	public void OperationAllClear(){

		int loopcount = GetOperationStackCount()-1;
		for(int ii=loopcount;ii!=-1;ii--){
			if( GetNonOperation()==true ) break;
			this.m_OpeStackList.get(ii).m_pCallOperation.onAlertClear();
			this.OperationEND();
		}

	}

}
