/*
 * Shows and saves the GPS basic settings. The constructor loads values from AppData.m_Configsys
 * into the inflated widgets. OnLayoutInitialAfter fills the selection lists and blocks editing
 * while a GPS link is active. onClick sends each button to its action. InDtata2SaveConfig checks
 * three inputs, writes every widget back to the config and saves it, and OnOK then closes the
 * panel and asks for a redraw if the zone number changed. The static pairing helpers bond a
 * Bluetooth device in two stages: start the bond, then set the stored PIN after a delay.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.RaddioButtonGroup2;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.bearuqGps.BlueToothListActivity;
import selleNo.environment.JTerminalEnviron;

import java.util.Locale;

//******************************************************************************
//  GPS基本設定
//******************************************************************************
public class Br2PropGpsBaseSet extends AxViewBase2 implements View.OnClickListener ,RadioGroup.OnCheckedChangeListener{
	/**
	 * Host activity. The cast happens in the constructor before its try block, so any other
	 * context type makes construction throw.
	 */
	BearAruqPlaceActivity                       pappPointa=null;
	/**
	 * Device name and MAC chosen on this panel but not yet saved. The device picker replaces them,
	 * the release button clears them, and they reach the config only when InDtata2SaveConfig runs.
	 */
	private String                              m_bt_kiki_name          ="";
	private String                              m_bt_kiki_mac           ="";
    /**
     * Set in SpinnerSet, not in the constructor. OnOK compares it with the newly saved zone number
     * to decide whether coordinates must be recalculated.
     */
    private int                                 m_front_keisan_19kei    =0;			//画面表示時の１９座標系ナンバー
    /**
     * Two-choice demo data type. Index 0 or 1 is stored as DEMO_Data_type.
     */
    RaddioButtonGroup2                          m_demomode_type         =new RaddioButtonGroup2();
	
    public Br2PropGpsBaseSet(Context context ){
		super(context);
       
		// Every later findViewById and dialog call relies on this activity reference.
		pappPointa =(BearAruqPlaceActivity) context;
		try{
			LayoutInflater inflater = pappPointa.getLayoutInflater();
			//インフレータでレイアウトＸＭＬファイルからビューを作成。
		    inflater.inflate(R.layout.br2_prop_gps_baseset_view, this);
		    //画面設定
		    Button obutton = (Button)this.findViewById(R.id.idok);
		    // Both OK buttons go to the same save-then-close branch in onClick.
		    this.findViewById(R.id.idok_after).setOnClickListener(this);
		    
		    obutton.setOnClickListener(this);
		    
		    Button btnSrcFlg = (Button)  this.findViewById(R.id.prop_gps_bt_select);
		    Button btnKaijo  = (Button)  this.findViewById(R.id.prop_gps_btKaijo);
		    this.findViewById(R.id.prop_gps_pairring).setOnClickListener(this);  
		    this.findViewById(R.id.prop_gps_nmea_set).setOnClickListener(this);  
		    
		    btnSrcFlg.setOnClickListener(this);  
		    btnKaijo. setOnClickListener(this);
		    this.findViewById(R.id.prop_gps_mtrip_set).setOnClickListener(this);
		    
		    // A stored value of 2 checks sokuchimode2, and any other value, including 0 for a
		    // missing key, checks sokuchimode1.
		    int moduleID =AppData.m_Configsys.GetPropInt("p測地系球タイプ");
		    int resid=R.id.sokuchimode1;
		    if(moduleID==2){
		    	resid=R.id.sokuchimode2;
		    }
		    RadioGroup obj= (RadioGroup)this.findViewById(R.id.gps_radioGroup1);
		    obj.check(resid);
		    // The listener is attached after check(), so the initial check does not fire
		    // onCheckedChanged. SpinnerControl is therefore called directly on the next line.
		    obj.setOnCheckedChangeListener(this);
		    SpinnerControl();
		    // The user cannot pick this mode here. If the config already holds 2, though, it stays
		    // checked and the zone spinner stays disabled.
		    this.findViewById(R.id.sokuchimode2).setEnabled(false);
		    EditText editText=(EditText)this.findViewById(R.id.gps_antenaHeight);
		    // Locale.US keeps a period as the decimal separator on any device locale, so 1.5 shows
		    // as "1.500".
		    String val= String.format(Locale.US,"%.3f",AppData.m_Configsys.GetPropDouble("pユーザーアンテナ高"));
		    editText.setText(val);
		    
		    
		    
		    
		    m_bt_kiki_name          = AppData.m_Configsys.GetPropString("pBT機器NAME");
		    m_bt_kiki_mac           = AppData.m_Configsys.GetPropString("pBT機器MAC");
		    TextView text_name =    (TextView)this.findViewById(R.id.prop_gps_name);
		    text_name.setText("［選んでいません］");
		    TextView text_mac =    (TextView)this.findViewById(R.id.prop_gps_macadd);
		    text_mac.setText("");
		    // A null or empty stored name shows the placeholder text with a blank MAC. Only a real
		    // name shows the name in brackets and the MAC.
		    if(m_bt_kiki_name!=null){
		    	if(m_bt_kiki_name.compareTo("")!=0){
			    	text_name.setText("［"+m_bt_kiki_name+"］");
			    	text_mac.setText(m_bt_kiki_mac);
		    	}
		    }

		    
		    //GPS接続DEMOモード
		    int gps_demo_mode =AppData.m_Configsys.GetPropInt("p接続DEMOMODE");
			CheckBox chksp1=(CheckBox)findViewById(R.id.prop_gps_DemoModechk);
			chksp1.setChecked((gps_demo_mode==1)?true:false);
			
			int gps_Siminmej =AppData.m_Configsys.GetPropInt("シミュレートＮＭＥＡ");
			CheckBox chkSimu =(CheckBox)findViewById(R.id.prop_gps_SimuNMEAEnable);
			chkSimu.setChecked((gps_Siminmej==1)?true:false);
			
			
		    //PDA機器ID
		    EditText editText3=(EditText)this.findViewById(R.id.prop_other_kanri);
		    // The stored PDA ID is shown as a plain integer. The save step accepts only 0 to 127.
		    val= String.format("%d",AppData.m_Configsys.GetPropInt("pm_propaTargetPDA"));
		    editText3.setText(val);
		    
		    //ワンタッチペアリングパスワード
		    String keywrd= AppData.m_Configsys.GetPropString("BTOneToucPairingKey");
		    // An empty stored key is shown as "0000", so saving without editing stores "0000".
		    if(keywrd.compareTo("")==0){
		    	keywrd="0000";
		    }
		    ((EditText)this.findViewById(R.id.prop_gps_pairring_key)).setText(keywrd);

		    
		    //スペクトラ用
		    obutton =(Button)this.findViewById(R.id.prop_gps_spectramode );
		    obutton.setOnClickListener(this);
			CheckBox chkbox1 =(CheckBox)this.findViewById(R.id.prop_gps_spectramode);
		    Boolean boulan=AppData.m_Configsys.GetPropBoolean("GPS_内蔵使用＿SPECTRA専用");
		    chkbox1.setChecked(boulan);

		    //TMM対応
		    obutton =(Button)this.findViewById(R.id.prop_gps_tmmmode );
		    obutton.setOnClickListener(this);

			CheckBox chkbox0 =(CheckBox)this.findViewById(R.id.prop_gps_tmmmode );
		    boulan=AppData.m_Configsys.GetPropBoolean("GPS_INNER_TMM");
		    chkbox0.setChecked(boulan);
		    
		    
		    
		    //TCPIP LINK GPS
		    boulan=AppData.m_Configsys.GetPropBoolean("GPS_TCPIP_USED");
		    // Only a true value changes the checkbox. Otherwise it keeps the state set in the
		    // layout.
		    if(boulan==true){
		    	((CheckBox)this.findViewById(R.id.prop_gps_tcpipyusen)).setChecked(true);
		    }
		    
		    String strip = AppData.m_Configsys.GetPropString("tcpip_lingkgps_ipaddress");
		    String strport= AppData.m_Configsys.GetPropString("tcpip_lingkgps_port");
		    EditText ieditText4=(EditText)this.findViewById(R.id.tcpip_lingkgps_ipaddress);
		    EditText peditText4=(EditText)this.findViewById(R.id.tcpip_lingkgps_port);
		    ieditText4.setText(strip);
		    peditText4.setText(strport);
		    
		    // Without the option returned by AppData2.GetNtripOption, the whole NTRIP row is
		    // removed from layout with GONE.
		    if(AppData2.GetNtripOption()==false){
		    	findViewById(R.id.prop_gps_ntrip_linearlayout).setVisibility(View.GONE);
		    }
		    //コンパスの真北角度
		    	double makutaoffset=AppData.m_Configsys.GetPropDouble("COMPASS_真北角度");
		    	// The angle is shown with two decimals, the same format the save step writes back.
		    	String makutaoffstr2 = String.format(Locale.US, "%.2f", makutaoffset);
		    	((EditText)this.findViewById(R.id.prop_gps_makita_offset)).setText(makutaoffstr2);
		    	// The model message stays visible only when JTerminalEnviron.m_ModelName equals
		    	// the literal compared here.
		    	if(JTerminalEnviron.m_ModelName.compareTo("UT32") != 0){
		    		findViewById(R.id.prop_gps_ut_used_message).setVisibility(View.GONE);
		    	}
		    
		    
		    //DEMOの区別
		    m_demomode_type.setInitialParent(this);
		    m_demomode_type.addIdIdexa(R.id.prop_gps_DemoModechklv1, 0);
		    m_demomode_type.addIdIdexa(R.id.prop_gps_DemoModechklv2, 1);
		    int typebtn=AppData.m_Configsys.GetPropInt("DEMO_Data_type");
		    // Out-of-range stored types fall back to the first choice. For example, 5 shows as
		    // index 0.
		    if(typebtn!=0 && typebtn!=1){
		    	typebtn=0;
		    }
		    m_demomode_type.setCheckIndexa(typebtn);
		    
		    
	    
		    //ジオイド　ボタン
		 	int Geoidvkaluu =AppData.m_Configsys.GetPropInt("日本のジオイド2011");
		    // The button text is the label for the stored index. The tag keeps the index itself,
		    // which the save step reads back instead of parsing text.
		    String val_page2 =Geoiduse_Button_PropValueToDisp2(Geoidvkaluu );
		    Button gbt1=(Button)findViewById(R.id.gps_geidchiriin_a);
		    gbt1.setText(val_page2);
		    findViewById(R.id.gps_geidchiriin_a).setTag(Geoidvkaluu);
  
		    
		}catch(Throwable e){
		}
    }
	
	/// <summary>
	///レイアウト
	/// <summary>
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Lets the base class lay out first, then applies the automatic resizing to the result.
		super.onLayout(changed, left, top, right, bottom);
		LayoutAutoResizeing();
	}

	//******************************************************************************
	//フレームレイアウト終了後の初期化
	//******************************************************************************
    @Override
    protected void OnLayoutInitialAfter() {
	       // INVISIBLE rather than GONE keeps the checkbox's space in the layout. It is shown only
	       // when AppData2.GetTrimbleMM is true.
	       CheckBox chkbox1 =(CheckBox)this.findViewById(R.id.prop_gps_tmmmode );
	       chkbox1.setVisibility(View.INVISIBLE);

           if(AppData2.GetTrimbleMM()==true){
		       chkbox1.setVisibility(View.VISIBLE);
           }

    	   // The lists are filled here, after the frame layout is done, and SpinnerSet also
    	   // records the zone number shown to the user.
    	   SpinnerSet();
	       SpinnerSet2();
	       SpinnerSet3();
		   //内部リンクが出来ていれば設定画面の表示をしない
		    if(JGpsDataStaticGroundS.isLinkBySearchAll()==true){
		    	if(AppData.GetDebugMode()==false){
		    		findViewById(R.id.idok).setEnabled(false);
		    		findViewById(R.id.idok_after).setEnabled(false);
		    		
		    		JAlertDialog2.showHaiDismiss(pappPointa, "確認", "GPS接続中は変更できません。",new Dismiss2() {
						@Override
						public void DissmasFunction(Bundle sendData, boolean isOk) {
							OnCancel();
						}
		    		});
		    	}else{
		    		Toast.makeText(pappPointa, "デバッガ特例(設定画面表示)", Toast.LENGTH_SHORT).show();
		    	}
		    }
	}
	//******************************************************************************
    // スピナーの機能
    //******************************************************************************
    private void SpinnerSet(){
	    	//スピナー機能の追加
	    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(pappPointa,
	        		R.layout.spinnertext_frontdisp1);
	        // The drop-down rows use a different layout from the closed spinner's text.
	        adapter.setDropDownViewResource(R.layout.spinnertext1);
	        
	    	adapter.add("Ⅰ　 (長崎県)");
	    	adapter.add("Ⅱ　 (熊本県)");
	    	adapter.add("Ⅲ　 (島根県)");
	    	adapter.add("Ⅳ　 (高知県)");
	    	adapter.add("Ⅴ　 (兵庫県)");
	    	adapter.add("Ⅵ　 (福井県)");
	    	adapter.add("Ⅶ　 (岐阜県)");
	    	adapter.add("Ⅷ　 (長野県)");
	    	adapter.add("Ⅸ　 (東京都)");
	    	adapter.add("Ⅹ　 (秋田県)");
	    	adapter.add("ⅩⅠ(北海道・積丹）");
	    	adapter.add("ⅩⅡ(北海道・士別）");
	    	adapter.add("ⅩⅢ(北海道・網走）");
	    	adapter.add("ⅩⅣ(東京都・小笠原村）");
	    	adapter.add("ⅩⅤ(沖縄県)");
	    	adapter.add("ⅩⅥ(沖縄県・石垣島）");
	    	adapter.add("ⅩⅦ(沖縄県・北大東島）");
	    	adapter.add("ⅩⅧ(東京都・沖ノ鳥島）");
	    	adapter.add("ⅩⅨ(東京都・東部）");
	 
	
	    	Spinner sp1=(Spinner)findViewById(R.id.gps_spinner1);
	        sp1.setAdapter(adapter);
	        // The same stored value both selects the item and becomes the baseline that OnOK
	        // compares against.
	        int it1= AppData.m_Configsys.GetPropInt("p１９座標ナンバー");
	        m_front_keisan_19kei=it1;
	        sp1.setSelection(it1);
	    	// The listener methods are empty. The selection is read only when saving.
	    	sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
	    	});
    }
    //データ保存スピナー
    private void SpinnerSet2(){
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(pappPointa,
        		android.R.layout.simple_spinner_item );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	// Four choices. Position 0 to 3 is stored directly as GPS_ROW_SAVE.
    	adapter.add("保存しない");
    	adapter.add("全データ");
    	adapter.add("NMEA");
    	adapter.add("NMEA + 全データ");
        Spinner sp1=(Spinner)findViewById(R.id.gps_spinner2);
        sp1.setAdapter(adapter);
        int it1= AppData.m_Configsys.GetPropInt("GPS_ROW_SAVE");
        sp1.setSelection(it1);
    	sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
    	});
    }

    
    //ジオイドの選択肢
    static String[] m_items11={"使用しない","ジオイド2011(v2.1)","ジオイド2024","ジオイド2024\n+離島用基準面ﾊﾟﾗﾒｰﾀ"};
    /**
     * An index outside 0 to 3 throws inside the try, is logged through SCH2, and returns the first
     * label. For example, 7 or -1 returns "使用しない".
     */
    protected String Geoiduse_Button_PropValueToDisp2(int val){
    	try{
    		String ret=m_items11[val];
    		return ret;
    	}catch(Throwable e){
    		AppData.SCH2(e.toString());
    		return m_items11[0];
    	}
    	
    }
    /**
     * Despite its name, no spinner is involved here. One listener is shared by two buttons, and
     * each opens the geoid list dialog.
     */
    private void SpinnerSet3(){
    	Button gbt1=(Button)findViewById(R.id.gps_geidchiriin_a);
    	View.OnClickListener lis=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(pappPointa).setTitle("日本のジオイド選択")
			    		.setItems(m_items11, (di, i) -> {
			    		    // タップした項目を表すインデックスがiに入る
			    			m_Debug++;
			    			// The dialog is dismissed, then the chosen index i becomes both the
			    			// button text and the tag. For example, tapping the third row stores
			    			// tag 2 and shows "ジオイド2024".
			    			di.dismiss();
			    			Button gbt1=(Button)findViewById(R.id.gps_geidchiriin_a);
			    			gbt1.setText(m_items11[i]);
			    			findViewById(R.id.gps_geidchiriin_a).setTag(i);
			    		}).show();
				
			}
    	};
    			
    	gbt1.setOnClickListener(lis);
    	findViewById(R.id.gps_geidchiriin_b).setOnClickListener(lis);
    }

    
    
    
    @Override
	public void OnCancel() {
        // Closes the panel without writing anything to the config.
        m_parentKanriClass2.popView();
	}



	@Override
	public void onClick(View v) {
        try{
        	int id =v.getId();
        	// Sub-screens are pushed by their fully qualified class name string.
        	if(id==R.id.prop_gps_nmea_set){
    			pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2PropGpsNmeaSettei");
        	}else if(id==R.id.prop_gps_mtrip_set){
    			pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2PropNtripUserset");
        	}else if(id==R.id.prop_gps_pairring){
        		// All settings are saved first, so the MAC checked below is the one currently
        		// selected on this panel. A failed check stops here after its toast.
        		if(InDtata2SaveConfig()==true){
            		String Mac =AppData.m_Configsys.GetPropString("pBT機器MAC");
                	// With no device selected, nothing happens.
                	if(Mac.compareTo("")==0){
                		return ;
                	}
		        	BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Mac); 
		        	int pass=device.getBondState();
		        	// An already bonded device only gets a toast, and no pairing is attempted.
		        	if(pass ==BluetoothDevice.BOND_BONDED){
		        		Toast.makeText(pappPointa, "現在の選択機器ではペアリングに問題はありません", Toast.LENGTH_SHORT).show();
		        		return ;
		        	}
		            // Pairing starts only when the user confirms this dialog.
		            JAlertDialog2.showMessageType2Dismiss(pappPointa, "BT確認","既存のペアリング機器の異常時の再ペアリングです。\nGPSの電源を確認してください。\nペア設定要求の入力画面が出ても入力しないでください。\n(失敗する場合、OSのBluetooth設定でペアリングしてください)","はい","キャンセル", new Dismiss2() {
						@Override
						public void DissmasFunction(Bundle sendData, boolean isOk) {
							if(JAlertDialog2.isOk(sendData,isOk)==true){
								Br2PropGpsBaseSet.OneTouchPairring(pappPointa);
							}
						}
		            });
        		}
        	}else if (id==R.id.prop_gps_bt_select){
	        	//Br2のアクティビティ_iD
	        	int indexBT_id=pappPointa.CallBackActivityResultRegist(new ActAndAruqActivity.JActivityResultCallback(){//もうひとつのアクティビティ登録
		        	@Override
					public void CallbackJump(int REQUEST_CODE,int resultCode, Intent intent,Object sendData) {
		        		Bundle extras = null;
		        		// When no intent comes back, the previous selection and checkboxes stay
		        		// unchanged.
		        		if(intent!=null){
		        			extras = intent.getExtras();
		        			m_bt_kiki_mac   = extras.getString("SUB_MACADDRESS_INPUT_STRING");
		        			m_bt_kiki_name  = extras.getString("SUB_MACADDRESS_INPUT_STRING2");
					        TextView text =    (TextView)findViewById(R.id.prop_gps_name);
					        text.setText("［"+m_bt_kiki_name+"］");
					        text =    (TextView)findViewById(R.id.prop_gps_macadd);
					        text.setText(m_bt_kiki_mac);
					        
					        //スペクトラ・TMMのチェックを外す
					        CheckBox chkbox0=(CheckBox)findViewById(R.id.prop_gps_spectramode);
				        	chkbox0.setChecked(false);
				        	chkbox0=(CheckBox)findViewById(R.id.prop_gps_tmmmode);
				        	chkbox0.setChecked(false);

		        		}
					}
	        	});
	        	
    			Intent intle=new Intent(pappPointa,BlueToothListActivity.class);
    			pappPointa.startActivityForResult(intle, indexBT_id);
        	}else if (id==R.id.prop_gps_btKaijo){
        		// Clears only the pending selection and labels. The config changes when settings
        		// are saved.
        		m_bt_kiki_name      ="";
        		m_bt_kiki_mac       = "";
		        TextView text =    (TextView)findViewById(R.id.prop_gps_name);
		        text.setText("［選んでいません］");
		        text =    (TextView)findViewById(R.id.prop_gps_macadd);
		        text.setText("");
        	}else if(id==R.id.idok ||  id==R.id.idok_after ){
        		// The panel closes only if every check passed and the config was saved.
        		if(InDtata2SaveConfig()==true){
        			OnOK();
        		}
        	}else if(id==R.id.prop_gps_spectramode){
    			//スペクトラ
 			   	CheckBox chkbox1 =(CheckBox)findViewById(R.id.prop_gps_spectramode);
 			   	CheckBox chkbox2 =(CheckBox)findViewById(R.id.prop_gps_tmmmode);
 			   	if(chkbox1.isChecked()==true){
 			   		if(chkbox2.isChecked()==true){
 			   			chkbox2.setChecked(false);
 			   		}
 				}
        	}else if(id==R.id.prop_gps_tmmmode){
    			//TMM
 			   	CheckBox chkbox1 =(CheckBox)findViewById(R.id.prop_gps_spectramode);
 			   	CheckBox chkbox2 =(CheckBox)findViewById(R.id.prop_gps_tmmmode);
 			   	if(chkbox2.isChecked()==true){
 			   		if(chkbox1.isChecked()==true){
 			   			chkbox1.setChecked(false);
 			   		}
 				}

        	}
        	
        	
        }catch(Throwable e){
        	// Any failure in a handler is logged through SCH2 and the panel stays open.
        	AppData.SCH2(e.toString());
        }
	}
    
    
	
    
    
   /// <summary>
    /// データー入力部出来ているかテスト
   /// <summary>
	protected boolean InDtata2SaveConfig(){
	      // Antenna height, PDA ID and north angle are all checked before anything is written, so
	      // a failed check leaves the config untouched. It returns true only after SaveMap.
	      try{
	   	    String sval    ="";
	        EditText editText=(EditText)this.findViewById(R.id.gps_antenaHeight);
	   	    sval= editText.getText().toString();
	   	    boolean bret1=jbase.DoubleCheck(sval);
	   	    if(bret1!=true){
			    Toast.makeText(pappPointa, "アンテナ高の値が正しくありません", Toast.LENGTH_LONG).show();
			    return false;
	   	    }
            //PDA機器ID
		    EditText edittext3=(EditText)this.findViewById(R.id.prop_other_kanri);
			String str="";
			Boolean iwari=false;
			int intVal=0;
			try{
				str = edittext3.getText().toString();
				// Non-numeric text throws and values outside 0 to 127 set the flag. For example,
				// "128", "-1" and "abc" all fail, while "127" passes.
				intVal=Integer.parseInt(str);
				if(0<=intVal && intVal<=127){
				}else{
					iwari=true;
				}
			}catch(Exception  e){
				iwari=true;
			}
			if(iwari==true){
		    	Toast.makeText(pappPointa, "PDA機器IDは0から127までの数字にしてください", Toast.LENGTH_LONG).show();
				return false;
			}
			
			//真北角度
			EditText editText2 =(EditText)this.findViewById(R.id.prop_gps_makita_offset);
			String stVal       =editText2.getText().toString();
			boolean iix=jbaseMoji.DoubleCheck(stVal);
			if(iix!=true){
				Toast.makeText(pappPointa, "真北角度が数値ではありません", Toast.LENGTH_LONG).show();
			    return false;
			}
			
			// Writing to the config starts only here, once all three checks have passed.
			AppData.m_Configsys.SetPropVal("pm_propaTargetPDA",        String.valueOf(intVal));

 	        RadioGroup obj= (RadioGroup)this.findViewById(R.id.gps_radioGroup1);
	   	    // Only sokuchimode2 stores "2". Any other checked button stores "1".
	   	    RadioButton radioholder =(RadioButton)this.findViewById(obj.getCheckedRadioButtonId());
	   	    String valrad="1";
	   	    if(radioholder.getId()==R.id.sokuchimode2 ){
	   	    	valrad="2";
		    }
	   	    AppData.m_Configsys.SetPropVal("p測地系球タイプ", valrad);

	   	    
	   	    Spinner sp1=(Spinner)findViewById(R.id.gps_spinner1);
	   	    int itSel=sp1.getSelectedItemPosition();
	   	    String val=String.valueOf(itSel);
	   	    AppData.m_Configsys.SetPropVal("p１９座標ナンバー",val);
	   	    // The antenna height is stored as the text typed, not reformatted to three decimals.
	   	    AppData.m_Configsys.SetPropVal("pユーザーアンテナ高",sval);   	    
	   	    //ワンタッチペアリングキー
	   	    EditText etext1=(EditText)findViewById(R.id.prop_gps_pairring_key);
	   	    String    pajustDta=etext1.getText().toString();
	   	    AppData.m_Configsys.SetPropVal("BTOneToucPairingKey",pajustDta);
	   	    
	   	    // The pending device is written here. The built-in receiver check below may overwrite
	   	    // it with empty values, so these writes must come first.
	   	    AppData.m_Configsys.SetPropVal("pBT機器NAME",m_bt_kiki_name);
	   	    AppData.m_Configsys.SetPropVal("pBT機器MAC" ,m_bt_kiki_mac);
	   	    
	   	    //GPS接続DEMOモード
			CheckBox chksp1=(CheckBox)findViewById(R.id.prop_gps_DemoModechk);
			itSel= (chksp1.isChecked()==true)?1:0;
			AppData.m_Configsys.SetPropVal("p接続DEMOMODE",String.valueOf(itSel));
			
			//シミュレートＮＭＥＡ
			CheckBox chkSimu =(CheckBox)findViewById(R.id.prop_gps_SimuNMEAEnable);
			itSel= (chkSimu.isChecked()==true)?1:0;
			AppData.m_Configsys.SetPropVal("シミュレートＮＭＥＡ",String.valueOf(itSel));
			
	   	    
			
			//データ保存
			Spinner spDataSave =(Spinner)findViewById(R.id.gps_spinner2);
			itSel=spDataSave.getSelectedItemPosition();
			AppData.m_Configsys.SetPropVal("GPS_ROW_SAVE",String.valueOf(itSel));
			
			//spectra
			CheckBox chkbox1 =(CheckBox)this.findViewById(R.id.prop_gps_spectramode);
		    AppData.m_Configsys.SetPropBoolean("GPS_内蔵使用＿SPECTRA専用",(boolean)(chkbox1.isChecked()));

		    CheckBox chkbox2=(CheckBox)this.findViewById(R.id.prop_gps_tmmmode);
		    AppData.m_Configsys.SetPropBoolean("GPS_INNER_TMM",(boolean)(chkbox2.isChecked()));
		   
		    // If either built-in receiver option is checked, the device name and MAC just written
		    // are cleared.
		    if( chkbox1.isChecked()==true || chkbox2.isChecked()==true){
		    	//内蔵GPS使用時はBT機器をクリア
		    	AppData.m_Configsys.SetPropVal("pBT機器NAME","");
		    	AppData.m_Configsys.SetPropVal("pBT機器MAC" ,"");
		    }
                
		    
		  //TCPIP LINK GPS
            CheckBox chkboxTcpIp=(CheckBox)this.findViewById(R.id.prop_gps_tcpipyusen);
            boolean bTcpip=chkboxTcpIp.isChecked();
		    AppData.m_Configsys.SetPropBoolean("GPS_TCPIP_USED",bTcpip);
            //TCPIP LINK GPS PORT 設定
            EditText ieditText4=(EditText)this.findViewById(R.id.tcpip_lingkgps_ipaddress);
            EditText peditText4=(EditText)this.findViewById(R.id.tcpip_lingkgps_port);
            String strip = ieditText4.getText().toString();
            String strport= peditText4.getText().toString();
            AppData.m_Configsys.SetPropVal("tcpip_lingkgps_ipaddress",strip);
            AppData.m_Configsys.SetPropVal("tcpip_lingkgps_port"     ,strport);

            //真北角度
            double daVal1= Double.parseDouble(stVal);
			double makutaoffset=jkeisan.suti_cut(daVal1, 2, 1);
			AppData.m_Configsys.SetPropVal("COMPASS_真北角度",	String.format(Locale.US, "%.2f", makutaoffset));

			//ジオイド
		    Integer iSel=(Integer) findViewById(R.id.gps_geidchiriin_a).getTag();
		   	val=String.valueOf(iSel);
		    AppData.m_Configsys.SetPropVal("日本のジオイド2011", val);
			
			boolean demomode_path=false;
			// Index 0 stores "0" and any other index stores "1".
			if( m_demomode_type.getCheckIndexa()==0){
				demomode_path=false;
			}else{
				demomode_path=true;
			}
			if(demomode_path==false){
				AppData.m_Configsys.SetPropVal("DEMO_Data_type", "0");
			}else{
				AppData.m_Configsys.SetPropVal("DEMO_Data_type", "1");
			}
			
		    // The written values are persisted in one call. An exception anywhere above skips it
		    // and returns false after logging.
		    AppData.m_Configsys.SaveMap();
		    
		    return true;
	      
	      }catch (Throwable e) {
			AppData.SCH2(e.toString());
	      }
		  return false;
    }
	
    
	/// <summary>
	/// ワンタッチペアリング
   /// <summary>
	public static void OneTouchPairring(Activity thisact){
        // Stage one requests a bond. If the request starts, a non-cancellable progress dialog
        // appears and, after 6.5 s, the stored PIN is set and the bond state is polled.
        String Mac =AppData.m_Configsys.GetPropString("pBT機器MAC");
        try {
		    if(execPairing0(Mac)==true){
	    		final ProgressDialog  mProgressDialog = new ProgressDialog(thisact);
	        	mProgressDialog.setTitle("BTペアリング");
	        	mProgressDialog.setMessage("数秒間お待ちください");
	        	mProgressDialog.setCancelable(false);
	        	mProgressDialog.show();
			   	// run reads iobj[0] as the activity and iobj[1] as the dialog, the same order as
			   	// the constructor arguments.
			   	ActAndAruqActivity.m_handler.postDelayed(new Runnable2.Runnable2Kahen(thisact,mProgressDialog) {
			   		@Override
			   		public void run(Object[] iobj) {
						   //固有のデータ取得
			   			Activity        thisc1    =(Activity)iobj[0];
			   			ProgressDialog  m_Dialog  =(ProgressDialog)iobj[1];
				    	// The MAC and key are read from the config again when the delayed task
				    	// runs.
				    	String Mac1 =AppData.m_Configsys.GetPropString("pBT機器MAC");
				    	//***************************************************************
				    	//２回目のペアリング、　パスワード
				    	//***************************************************************
				    	String keywrd= AppData.m_Configsys.GetPropString("BTOneToucPairingKey");
		 			   	try {
							// A failure to set the PIN is only printed, and the bond state is
							// checked anyway.
							Br2PropGpsBaseSet.execPairing(Mac1,keywrd);
						} catch (Exception e) {
							e.printStackTrace();
						}
		 			   	
		 			   	
		 			   	//ペアリング完了
	                	int stes2 = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Mac1).getBondState();
	                	// Bonded or not bonded ends the wait: the dialog is closed and the result
	                	// shown.
	                	if(stes2 ==BluetoothDevice.BOND_BONDED){
	                		m_Dialog.dismiss();
	                		m_Dialog=null;
	    	    			JAlertDialog2.showHai(thisc1, "BT確認", "ペアリング成功しました");
						}else if(stes2 ==BluetoothDevice.BOND_NONE){
	                		m_Dialog.dismiss();
	                		m_Dialog=null;
	    	    			JAlertDialog2.showHai(thisc1, "BT確認", "ペアリングエラー");
						}else if(stes2 ==BluetoothDevice.BOND_BONDING){
			        		// While still bonding, the same runnable is posted again after 1000
			        		// ms, so polling repeats every second with the dialog still open.
			        		ActAndAruqActivity.m_handler.postDelayed(this,1000);
						}				
			   		}
			   	},6500);//6.5秒後、現在の接続確認
			    
		    }else{
				// Shown when createBond returns false.
				JAlertDialog2.showHai(thisact, "BT確認", "BlueToothがONでないか、この機器選択ではワンタッチペアリングはできません。");
			}
        }catch (Exception exception) {
            // A missing-permission exception is recognised by its message text and reported with a
            // toast. Every exception is printed.
            if(exception.toString().indexOf("BLUETOOTH ADMIN permission")!=-1){
            	Toast.makeText(thisact, "BLUETOOTH ADMIN権限がありません", Toast.LENGTH_SHORT).show();
            }
        	exception.printStackTrace();
        }
	}

    /**
     * Returns the result of createBond, which is false when the bond process cannot be started.
     */
    public static boolean execPairing0(String bdAddrBasic16) throws Exception{
       	BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();//取得先の機器
        //接続先の情報
        BluetoothDevice  mDevice =mAdapter.getRemoteDevice(bdAddrBasic16);
        return mDevice.createBond();
    }
    /**
     * Sets the device PIN from the key converted by jbase.UnicodeToShiftJisMemory. Any throwable
     * returns false, and otherwise it returns true.
     */
    public static boolean execPairing(String bdAddrBasic16,String p1) throws Exception{
        boolean isOk =true;
       	BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();//取得先の機器
 
        //接続先の情報
        BluetoothDevice  mDevice =mAdapter.getRemoteDevice(bdAddrBasic16);
        try {
			mDevice.setPin(jbase.UnicodeToShiftJisMemory(p1));
		   return isOk;
		} catch (Throwable e) {
			return false;
		}
    }
    
        
    @Override
    public void OnOK() {
	   try{
	        // The panel is closed first. The follow-up updates run on the activity and main
	        // screen, not on this view.
	        m_parentKanriClass2.popView();
	        
		    //ＧＰＳ関係の１９座標対応
	        int itn=AppData.m_Configsys.GetPropInt("p１９座標ナンバー");
	        // A zone number that differs from the one shown when the panel opened triggers
	        // coordinate recalculation and a redraw through RecalRedrawOn(true).
	        if(m_front_keisan_19kei!=itn){
			    //座標系が変更されたので、座標を再列計算し、画面の再表示をせねばならない
		
				pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn(true);
	        }
	        Br2MainCadScreen docmain  =pappPointa.GetCadScreenFromBroad2();
	        // The main CAD screen may be absent, in which case its mini display windows are not
	        // refreshed.
	        if(docmain!=null){
	        	docmain.SetMiniDispWindow_Zahyokei();
				docmain.SetMiniDispWindow_MakitaHoseikaku();
	        }
	        // Runs even when the zone number did not change.
	        pappPointa.DocumentSaveUpdate(false);
	     }catch (Throwable e) {
	 		
		}
     }


	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		 // Every change of geodetic mode re-evaluates whether the zone spinner can be used.
		 SpinnerControl();
	}
	
	/**
	 * The zone spinner is disabled when sokuchimode2 is checked and enabled for any other checked
	 * button.
	 */
	protected void SpinnerControl(){
		    RadioGroup rgrup =(RadioGroup)this.findViewById(R.id.gps_radioGroup1);
	   	    RadioButton radioholder =(RadioButton)this.findViewById(rgrup.getCheckedRadioButtonId());
	   	    Spinner sp1=(Spinner)findViewById(R.id.gps_spinner1);
	   	    if(radioholder.getId()==R.id.sokuchimode2 ){
	   	    	sp1.setEnabled(false);
		    }else{
		    	sp1.setEnabled(true);
		    }
	}
}
