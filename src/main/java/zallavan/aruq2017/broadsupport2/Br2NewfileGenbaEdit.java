/*
 * Builds a data-file name from a site name that the user types or picks, and returns it to the
 * caller. Each edit restarts timer 1 in onTextChanged, and when it fires OnTimer rebuilds the
 * proposed name with TimerOfAutoFilename into the read-only field and enables OK. OK rebuilds the
 * name at once, strips spaces and validates it in fileUseenable_check. It may then offer to add
 * the site name to the stored list before OnOK pops the view. OnOK passes code 1 and the name to
 * the callback given to SetCallBack, while OnCancel passes code 0 and null.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.jbase3;
import zallavan.aruq2017.base3.smallpac.jbaseFile;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JObjectCallback;
import selleNo.be.hm.base2.OntimerInterface;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JPrimitiveConv2003;

import java.io.File;
import java.util.ArrayList;

public class Br2NewfileGenbaEdit extends AxViewBase2 implements View.OnClickListener,OntimerInterface.OntimerInterfaceOnTimer,TextWatcher{
	ActAndAruqActivity	pappPointa		=	null;
	/**
	 * Timer helper for id 1; the constructor registers this view as its event target, so expiry
	 * lands in OnTimer.
	 */
	OntimerInterface	m_chienEditLook	=	new OntimerInterface();
	/**
	 * Stays null until SetCallBack is called; OnOK and OnCancel then simply pop the view without
	 * reporting.
	 */
	JObjectCallback	m_returnCallBack	=	null;
	
	public void SetCallBack(JObjectCallback xback){
		m_returnCallBack	=	xback;
	}

	public Br2NewfileGenbaEdit(Context context) {
		super(context);
		// The cast runs outside the try, so a context that is not an ActAndAruqActivity throws
		// here instead of being logged.
		pappPointa	=	(ActAndAruqActivity)context;
		try{
			pappPointa.getLayoutInflater().inflate(R.layout.br2_newfilegenbaedit, this);
	        findViewById(R.id.newfile_makename_genbaedtbtn).setOnClickListener(this);
            findViewById(R.id.newfile_makename_ok).setOnClickListener(this);
            findViewById(R.id.newfile_makename_cancel).setOnClickListener(this);
            // Not focusable, so the generated name changes only through OnTimer and the OK
            // handler, never by direct typing.
            findViewById(R.id.newfile_makename_autoedit).setFocusable(false);
            // OK stays disabled until OnTimer has produced a name at least once.
            findViewById(R.id.newfile_makename_ok).setEnabled(false);
            
            //PDA管理番号ファイル名使用
            CheckBox	checkBox	=	(CheckBox)findViewById(R.id.tanmatu_id_check);
            if(AppData.m_Configsys.GetPropInt("PDA管理番号ファイル名使用")==1){
            	checkBox.setChecked(true);
            }
            // Saves the checkbox state as "1" or "0" right away, then rebuilds the name so the
            // device-id prefix appears or disappears without waiting for the timer.
            findViewById(R.id.tanmatu_id_check).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox	checkBox21	=	(CheckBox)findViewById(R.id.tanmatu_id_check);
					String	chienwork	=	"0";
					if(checkBox21.isChecked()){
						chienwork	=	"1";
					}
					AppData.m_Configsys.SetPropVal("PDA管理番号ファイル名使用", chienwork);
					AppData.m_Configsys.SaveMap();
					OnTimer(1);
				}
			});
            //現場
            EditText	genbaEditv	=	(EditText)findViewById(R.id.newfile_makename_genbaedt);
            // The text is cleared before the listener is attached, so this setText does not start
            // the timer.
            genbaEditv.setText("");
            genbaEditv.addTextChangedListener(this);
            
            m_chienEditLook.SetTimerEvent(this);
		}catch (Throwable e) {
			AppData.SCH2(e.toString());
		}
	}

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
		this.LayoutAutoResizeing();
    }
	
	@Override
    protected void OnLayoutInitialAfter() {
		;
    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		;
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		TextView editView12	=	(TextView)findViewById(R.id.newfile_makename_autoedit);
		String	preBackup02	=	editView12.getText().toString();
		// Skips the restart when both the input and the generated name are empty, since there is
		// nothing to clear or build.
		if(s.toString().compareTo("")==0 && preBackup02.compareTo("")==0){
			return;
		}
		// Kill-then-set restarts the 1200 delay on each keystroke, so a burst of typing leads to
		// one rebuild after the user pauses.
		m_chienEditLook.KillTimer(1);
		m_chienEditLook.SetTimer(1, 1200);
	}
	
	@Override
	public boolean OnTimer(int hinban) {
		if(hinban==1){
			EditText genbaEdtEditText	=	(EditText)findViewById(R.id.newfile_makename_genbaedt);
			String	genbaString			=	genbaEdtEditText.getText().toString();
			// An empty site name clears the proposed name but leaves the OK button in its current
			// state.
			if(genbaString.compareTo("")==0){
				TextView editView	=	(TextView)findViewById(R.id.newfile_makename_autoedit);
				editView.setText("");
				return false;
			}
			
			//■改行コードが有ったらメッセージを出して+に置き換える
			int kaigyokoudo	=	genbaString.indexOf("\n");
			// The setText below fires onTextChanged again and restarts the timer, so the name is
			// built on the next expiry from the cleaned text; for example "A\nB" becomes "A+B".
			if(kaigyokoudo!=-1){
				Toast.makeText(pappPointa, "改行は使用できません", Toast.LENGTH_LONG).show();
				genbaString	=	genbaString.replace("\n", "+");
				genbaEdtEditText.setText(genbaString);
				return false;
			}
			
			String	autofilename	=	TimerOfAutoFilename(genbaString);
			
			TextView editView	=	(TextView)findViewById(R.id.newfile_makename_autoedit);
			editView.setText(autofilename);
			
			findViewById(R.id.newfile_makename_ok).setEnabled(true);
		}
		return false;
	}

	/**
	 * Tries sequence numbers 1, 2, 3… until no file named data folder + name + "." + DATA_EXT
	 * exists, and returns the first free name without extension. With the device-id option on, id
	 * 3 and site "X", it tries "3_<date>_1_X", then "3_<date>_2_X" if that one exists. The loop
	 * has no upper bound.
	 */
	static public String TimerOfAutoFilename(String gebaName0) {
		String	filename0	=	"";
		int		taimmaNo	=	AppData.m_Configsys.GetPropInt("pm_propaTargetPDA");		//対象PDA
		byte	byte0		=	JPrimitiveConv2003.int2byte(taimmaNo);	//対象PDA idを作成
		SYSTEMTIME nowTime = SYSTEMTIME.GetLocalTime();

		// The year is space-padded to width 4, and month and day are zero-padded to two digits.
		String	date0	=	String.format("%4d%02d%02d", nowTime.wYear,nowTime.wMonth,nowTime.wDay);
		int		pdaIdUse	=	AppData.m_Configsys.GetPropInt("PDA管理番号ファイル名使用");
		
		//既存ファイルと重ならない連番を探す
		for(int i=1;true;i++){
			if(pdaIdUse==1){
				filename0	=	String.format("%d_%s_%d_%s", (int)byte0,date0,i,gebaName0);	
			}else{
				filename0	=	String.format("%s_%d_%s", date0,i,gebaName0);
			}
			File	CHECKfile		=	new	File(AppData.GetDataFolder() + filename0 + "." + AppData.DATA_EXT);
			if(!CHECKfile.exists()){
				break;
			}
		}
		return filename0;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		;
	}    

	@Override
	public void onClick(View view) {
		if(view.getId()==R.id.newfile_makename_genbaedtbtn){
        	// The listener is installed only for this click: performLongClick opens the menu, and
        	// the listener is removed again so later long presses show nothing.
        	view.setOnCreateContextMenuListener(new ActzContextMenuSupport.OnCreateContextMenuListener2(null) {	
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v,
						ContextMenu.ContextMenuInfo menuInfo) {
		        	final ArrayList<String> genbameiArray	=	pappPointa.LoadGenbaNames(true);
		        	ActzContextMenuSupport.JActivityContextMenuCallback actCallback	=	new	ActzContextMenuSupport.JActivityContextMenuCallback(){
						@Override
						public void CallbackJump(Object rescode) {
							// rescode is the Integer ix registered for the item below, so it
							// indexes the same list that built the menu.
							int	selectNo	=	(Integer)rescode;
							String	genbaName	=	genbameiArray.get(selectNo);
							EditText	editview01	=	(EditText)Br2NewfileGenbaEdit.this.findViewById(R.id.newfile_makename_genbaedt);
							editview01.setText(genbaName);

							// setText above already restarted the timer through onTextChanged;
							// killing it and calling OnTimer directly shows the name at once.
							m_chienEditLook.KillTimer(1);
							OnTimer(1);
						}
		        	};
		        	int idindex	=	0;
		        	for(int ix=0;ix<genbameiArray.size();ix++){
	        			String	genbaString	=	genbameiArray.get(ix);
	        			pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, genbaString, 
	        					2400, 
	        					idindex++, new Integer(ix), actCallback);
		        	}
				}
			});
        	view.performLongClick();
        	view.setOnCreateContextMenuListener(null);
		}else
		if(view.getId()==R.id.newfile_makename_ok){
			// Rebuilding synchronously means OK works on the current text even when a timer was
			// still pending.
			m_chienEditLook.KillTimer(1);
			OnTimer(1);
			TextView	autofilenameViewGanbaMei	=	(TextView)findViewById(R.id.newfile_makename_autoedit);
			String		autofilename	=	jbase3.StringInterCheckSpaceDeleter(autofilenameViewGanbaMei.getText().toString(),true);
			// The stripped name is written back because fileUseenable_check reads the name from
			// this view, not from a parameter.
			autofilenameViewGanbaMei.setText(autofilename);
			
			if(fileUseenable_check()==false){
				return ;
			}
			
			// The site name is the text after the last underscore, e.g. "x_1_Site" gives "Site". A
			// site name that itself contains "_" yields only its final part, and names built from
			// "新規" skip the prompt.
			int	findPosition10		=	autofilename.lastIndexOf("_");
			String	genbamei		=	(findPosition10!=-1) ? autofilename.substring(findPosition10+1) : null;	//無ければnull
			if(genbamei!=null && genbamei.compareTo("新規")!=0){
				//■既存欄に存在しない
				ArrayList<String> genbameiArrayn	=	pappPointa.LoadGenbaNames(false);
				// For an unknown name, OnOK runs only from the dialog's dismiss handler, whether
				// the user accepts or not. The return keeps OnOK from also running below.
				if(jbase.ArrayListFrom1StringCompare(genbameiArrayn, genbamei)==false){
					String	dialogmsg	=	String.format("[%s]を\n現場リストに追加してよろしいですか？", genbamei);
					
					JAlertDialog2.showMessageType2Dismiss(pappPointa, "現場名確認", dialogmsg, "はい", "キャンセル", 
							(Bundle bundle, boolean ok) -> {
						if(JAlertDialog2.isOk(bundle, ok)){
							pappPointa.AddGenbaNames(genbamei);
						}
						OnOK();
					});
					return;
				}
			}
			OnOK();
		}else
		if(view.getId()==R.id.newfile_makename_cancel){
			OnCancel();
		}
	}
	
	
	//----------------------------------------------------------------------------------------------------------------------------------------
	//●ファイル使用出来るか否かのチェック
	private boolean fileUseenable_check(){
		StringBuilder			message	=	new StringBuilder();
		
		TextView				editView01		=	(TextView)findViewById(R.id.newfile_makename_autoedit);
		String					autofilename	=	editView01.getText().toString();
		String					msgstring		=	"";
		boolean	errflag	=	false;
		if(false==jbaseFile.FileNameUseablenameCharactor(autofilename, message)){
			msgstring		=	"この名称は使用できません";
			msgstring		+=	message.toString();
			errflag			=	true;
		}
		
		// A character position found here replaces the earlier message and is shown 1-based.
		int		errposition	=	jbaseFile.FileNameUseablenameCharactorC2(autofilename);
		if(errposition!= -1){
			msgstring	=	String.format("この名称の%d文字目は使用できません", errposition+1);
			errflag		=	true;
		}
		
		// The empty, dot and write checks run only when both character checks passed.
		if(msgstring.compareTo("")!=0){
			JAlertDialog2.showHai(pappPointa, "確認", msgstring);
			return false;
		}else{
			//■通常エラー
			String msgkaigyo	=	"";
			if(autofilename.length()==0){
				msgkaigyo		=	"何も入力されていません";
				errflag			=	true;
			}
			if(errflag==false){
				// The dot check is skipped for an empty name, so only one message is shown.
				if(autofilename.indexOf(".")!=-1){
					msgkaigyo		=	".及び拡張子は入力しないでください";
					errflag			=	true;
				}
			}
			if(!errflag){
				//■実際に書き込めるか試す
				String	pathName10	=	AppData.GetDataFolder()+autofilename+".tst";
				ArrayList<String> stringar10	=	new ArrayList<String>();
				if(jbase.SaveTextFileAll(pathName10, stringar10)==false){
					msgkaigyo		=	"この名称は使用できません";
					errflag			=	true;
				}else{
					File file12	=	new File(pathName10);
					file12.delete();
				}
			}
			if(errflag==true){
				JAlertDialog2.showHai(pappPointa, "確認", msgkaigyo);
				return false;
			}
		}
		return true;
	}



	//--------------------------------------------------------
	@Override
	public void OnOK(){
		m_chienEditLook.KillTimer(1);
		// The view is popped before the callback runs, so the callback sees the parent as the top
		// view.
		this.m_parentKanriClass2.popView();
		
		EditText	editView01		=	(EditText)findViewById(R.id.newfile_makename_autoedit);
		if(m_returnCallBack!=null){
			m_returnCallBack.CallbackJump(1,editView01.getText().toString());
		}
	}
	@Override
	public void OnCancel(){
		m_chienEditLook.KillTimer(1);
		this.m_parentKanriClass2.popView();
		if(m_returnCallBack!=null){
			m_returnCallBack.CallbackJump(0,null);
		}
	}
	
	protected void ResetGenba() {
	}
    
}
