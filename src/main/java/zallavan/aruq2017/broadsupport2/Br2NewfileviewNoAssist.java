/*
 * A new-project screen without assistance, which shows a proposed project name and starts a fresh
 * document or hands off to other file screens. The name is auto-built from "新規" or derived from
 * m_initisetFilename when layout initialisation runs, so callers set these public fields right
 * after creating the view. Buttons open the site-name editor to replace the name, create an empty
 * document, create one and then open the raster-import view, or switch to an SMR open list.
 * EasyAutoOpen does the plain creation statically with no view. m_initAotoKidoMode0 makes OnCancel
 * offer to end the app instead of closing the screen.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JObjectCallback;
import selleNo.be.hm.base2.jbase;

//■新規ファイル作成画面(支援無し)
public class Br2NewfileviewNoAssist extends AxViewBase2 implements View.OnClickListener{
	ActAndAruqActivity		pappPointa	=	null;
	
	/**
	 * When true, OnCancel asks whether to quit the app instead of popping; buttons that leave
	 * through OnCancel clear it first.
	 */
	public boolean m_initAotoKidoMode0	=	false;		//■簡単自動起動モード
	public String m_initisetFilename	=	"";
	/**
	 * Asks whether to save the existing data first, but only when the current display scale is
	 * nonzero.
	 */
	public boolean m_SaveAsMessageStrong	=	false;
	
	public	static void	EasyAutoOpen(ActAndAruqActivity pointerP){
		String		newfilename2	=	Br2NewfileGenbaEdit.TimerOfAutoFilename("新規")+"."+AppData.DATA_EXT;
		AppData.m_Configsys.SetPropVal("最終使用ファイル名", newfilename2);
		AppData.ConfigsysSave();
		AppData2.m_MainDocument.clear();
		pointerP.InitFileLoadAfter();
	}
	/**
	 * Unlike EasyAutoOpen, this uses the name shown in the field. It also clears the raster screen
	 * buffer and resets the guidance counter, latest target and background-layer properties before
	 * loading.
	 */
	private void	EasyAutoOpenInterEdit(ActAndAruqActivity pointerP){
		EditText	newfilename	=	(EditText)Br2NewfileviewNoAssist.this.findViewById(R.id.newfilebase_namereadonly);
		String		newfilename2	=	newfilename.getText().toString()+"."+AppData.DATA_EXT;
		AppData.m_Configsys.SetPropVal("最終使用ファイル名", newfilename2);
		AppData.ConfigsysSave();
		
		pointerP.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_ScreenBufferVectorEX.BufferMap4ClearRasBuffTH(true);
		AppData2.m_MainDocument.clear();
		AppData.m_Configsys.SetPropVal("表示DISP_GPS補助案内計算", "0");	//ｒ補助案内カウンタ計算対象
		AppData.m_Configsys.SetPropVal("目標点最新SEL", "");
		AppData.m_Configsys.SetPropVal("背景レイヤ同時表示", "[背景レイヤ1]$&$1$,$[背景レイヤ2]$&$0$,$[背景レイヤ3]$&$0$,$[背景レイヤ4]$&$0");
		StringBuilder builder	=	new StringBuilder();
		Br2PropGpsIppanSet.copy2copy_GpsIppan(builder);
		pointerP.InitFileLoadAfter();
	}
	
	
	public Br2NewfileviewNoAssist(Context context) {
		super(context);
		this.pappPointa	=	(ActAndAruqActivity)context;
		
		try{
			// Inflation and wiring run only for this exact class, so subclasses skip this layout.
			if(this.getClass().getName().compareTo(Br2NewfileviewNoAssist.class.getName())==0){
				pappPointa.getLayoutInflater().inflate(R.layout.br2_newfileview_noast, this);
		        findViewById(R.id.newfilebase_namekettei).setOnClickListener(this);
		        findViewById(R.id.newfilebase_new).setOnClickListener(this);
		        
		        //ラスター利用新規
		        findViewById(R.id.newfilebase_rasternew).setOnClickListener(this);
		        
		        findViewById(R.id.newfilebase_smropen).setOnClickListener(this);
	        	findViewById(R.id.newfilebase_modoru).setOnClickListener(this);
	        	
	        	findViewById(R.id.newfilebase_namereadonly).setFocusable(false);
			}
		}catch (Throwable e) {
			// Setup failures are swallowed without logging.
			;
		}
	}

    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
		this.LayoutAutoResizeing();
    }    

	@Override
	protected void OnLayoutInitialAfter() {
		{
			EditText fileNamev	=	(EditText)findViewById(R.id.newfilebase_namereadonly);
			if(m_initisetFilename.compareTo("")==0){
				//□新規
				String		newfilename2	=	Br2NewfileGenbaEdit.TimerOfAutoFilename("新規");
				fileNamev.setText(newfilename2);
			}else{
				//カットしたり加工
				String chien2	=	jbase.FileCutter3(m_initisetFilename, 4);
				fileNamev.setText(chien2);
			}	
		}
		try{
			double screeritu	=	pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu;
			if(m_SaveAsMessageStrong==true && screeritu!=0){	//縮尺値があるときしかあふない
				JAlertDialog2.showMessageType2Dismiss(pappPointa, "保存確認", "既存のデータを上書き保存しますか？", "OK", "保存はしない", 
		                (Bundle bundle, boolean ok) -> {
						if(JAlertDialog2.isOk(bundle, ok)){
		        			pappPointa.DocumentSaveUpdateNonDisp();
		        		}
				});
			}
		}catch(Throwable ex){AppData.SCH2(ex.toString());}
	}
	
	
	//--------------------
	@Override
	public void onClick(View view) {
		if(view.getId()==R.id.newfilebase_namekettei){	
			//□現場指定
			Br2NewfileGenbaEdit	NewfileGenbaEdit	=	(Br2NewfileGenbaEdit)pappPointa.m_axBroad2.PushView(Br2NewfileGenbaEdit.class.getName(),true);
			NewfileGenbaEdit.SetCallBack(new JObjectCallback() {
				@Override
				public void CallbackJump(int onegative, Object obj0) {
					if(onegative==1){
						EditText	fileNamev	=	(EditText)findViewById(R.id.newfilebase_namereadonly);
						fileNamev.setText((String)obj0);
					}
				}
			});
		}else
		if(view.getId()==R.id.newfilebase_modoru){	
			OnCancel();
			return;
		}else
		if(view.getId()==R.id.newfilebase_new){	//新規
			EasyAutoOpenInterEdit(pappPointa);
			this.OnOK();
		}else
		//==============================================
		//ラスター利用新規
		if(view.getId()==R.id.newfilebase_rasternew){
			EasyAutoOpenInterEdit(pappPointa);
			// The auto-start flag is saved and cleared so the OnCancel below pops without the quit
			// prompt; the saved value is passed on to the raster view.
			boolean b0	=	m_initAotoKidoMode0;
			m_initAotoKidoMode0	=	false;
			
			this.OnCancel();
			
			// Posting the push defers it until this click handler, including the pop, has
			// finished.
			ActAndAruqActivity.m_handler.post(()->{
        		Br2FileImportRasMultiFolderSelView2m multiFolderSel	=	(Br2FileImportRasMultiFolderSelView2m)pappPointa.m_axBroad2.PushView(Br2FileImportRasMultiFolderSelView2m.class.getName());
        		multiFolderSel.m_cancelEndTo_Br2NewFileViewGO2	=	1;
        		multiFolderSel.m_initAotoKidoMode1B	=	b0;
        		
        		multiFolderSel.SetCallback((int result001)->{});
			});
        	return;
		}else
		//==============================================
		
		if(view.getId()==R.id.newfilebase_smropen){
			boolean b0	=	m_initAotoKidoMode0;
			m_initAotoKidoMode0	=	false;
			this.OnCancel();
			
			Br2FileSmrOpenListView2	SmrOpenListView2	=	(Br2FileSmrOpenListView2)pappPointa.m_axBroad2.PushView(Br2FileSmrOpenListViewConvBBR.class.getName());
			SmrOpenListView2.m_cancelEndTo_Br2NewFileViewGO2	=	1;
			// The name is captured before leaving, so the callback can reopen this screen with it.
			String	nowprojectname	=	((EditText)findViewById(R.id.newfilebase_namereadonly)).getText().toString();
			//キャンセルで戻ったときは新規ファイル画面を開き直す
			SmrOpenListView2.SetCallback((int result011)->{
				// Result 0 reopens the new-file screen with the captured name and the original
				// auto-start flag restored.
				if(result011==0){
					try{
						Br2NewfileviewNoAssist	NewfileviewNoAssist	=	pappPointa.AxBroadPushView_FileNewWindow(false);
						if(NewfileviewNoAssist!=null){
							NewfileviewNoAssist.m_initisetFilename	=	nowprojectname;
							NewfileviewNoAssist.m_initAotoKidoMode0	=	b0;
						}
					}catch(Throwable ex){AppData.SCH2(ex.toString());}
				}
			});
		}
	}
		
	//-----------------------------------------------------------------
	@Override
	public void OnOK() {
		this.m_parentKanriClass2.popView();
	}
	@Override
	public void OnCancel() {

		// The view is not popped here; if the user declines the dialog, the screen stays open.
		if(m_initAotoKidoMode0==true){
			JAlertDialog2.showMessageType2Dismiss(pappPointa, "終了確認", "プロジェクトを作成(開く)していないので、アプリを終了します。\nよろしいですか？", "はい", "キャンセル",
				new Dismiss2(){
					@Override
					public void DissmasFunction(Bundle bundle,boolean negative1) {
						if(JAlertDialog2.isOk(bundle, negative1)){
							pappPointa.appEnd();
						}
					}
			});
			return;
		}
		
		this.m_parentKanriClass2.popView();
	}

}
