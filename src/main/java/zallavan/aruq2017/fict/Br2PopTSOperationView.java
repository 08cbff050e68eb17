/*
 * A pop-up panel that sends commands to the TS link reached through the host activity's
 * GetFICTMaster().GetTSSend(). Click buttons send single commands: LED on or off, guide line on or
 * off, and a fixed positioning string. The four direction buttons work on touch, so a turn runs
 * while a button is held and a stop is sent on release. The close button, OnOK and OnCancel all
 * lead to onFinish, which pops the panel from m_parentKanriClass2 only after SendLEDOFF reports
 * success.
 */
package zallavan.aruq2017.fict;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.broadsupport2.AxViewBase2;

public class Br2PopTSOperationView extends AxViewBase2 implements
		View.OnClickListener, View.OnTouchListener{
	
	/**
	 * Host activity, taken by casting the context outside the try, so a context of any other type
	 * fails the constructor; every command goes through it.
	 */
	BearAruqPlaceActivity pappPointa = null;
	
	public Br2PopTSOperationView(Context context) {
		super(context);
		pappPointa = (BearAruqPlaceActivity)context;
		
		// A failure while inflating or wiring is swallowed, which leaves a panel with no listeners
		// instead of a crash.
		try{
			//レイアウトをメインレイアウトへ追加を行う。
			View.inflate(context, R.layout.fict_br2_pop_ts_ope, this );
			
			//レイアウトの初期化処理
			InitUI();
		}catch(Throwable e){
		}
	}
	
	/**
	 * The four direction buttons get touch listeners instead of click listeners because they must
	 * react to both the press and the release.
	 */
	private void InitUI(){
		findViewById(R.id.Btn_Close).setOnClickListener(this);
		findViewById(R.id.btn_Down).setOnTouchListener(this);
		findViewById(R.id.btn_Up).setOnTouchListener(this);
		findViewById(R.id.btn_Left).setOnTouchListener(this);
		findViewById(R.id.btn_Right).setOnTouchListener(this);
		findViewById(R.id.btn_LEDON).setOnClickListener(this);
		findViewById(R.id.btn_LEDOFF).setOnClickListener(this);
		findViewById(R.id.btn_GuideLineON).setOnClickListener(this);
		findViewById(R.id.btn_GuideLineOFF).setOnClickListener(this);
		findViewById(R.id.soc_Move_Horizontal).setOnClickListener(this);
	}
	
	@Override
	protected void OnLayoutInitialAfter() {
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		//Viewのサイズ再調整を行う
		LayoutAutoResizeing();
	}
	
	@Override
	public void OnActive() {
	}
	
	@Override
	public void OnOK() {
		// OK and Cancel share one exit, so both need the LED-off command to succeed before the
		// panel can close; otherwise it stays open.
		OnCancel();
	}
	
	@Override
	public void OnCancel() {
		onFinish();
	}
	
	private void onFinish(){
		//ＬＥＤ消灯に成功した場合のみ画面を閉じる
		if(pappPointa.GetFICTMaster().GetTSSend().SendLEDOFF(null) == true){
			m_parentKanriClass2.popView();
		}
	}
	
	@Override
	public void onClick(View v) {
		// When the shared click gate returns false, the click is dropped and nothing is sent.
		if(AppData.m_cClickWait.IsBeforeClickTime() == false){
			return;
		}
		
		switch(v.getId()){
			case R.id.Btn_Close:
				//終了する
				OnCancel();
				break;
			
			case R.id.soc_Move_Horizontal:{
				//ＴＳを真横に向ける
				String strVal = "@RSPOS,0,1,0.25,0,0,";
				pappPointa.GetFICTMaster().GetTSSend().SendTurn(null, strVal);
				}
				break;
			
			case R.id.btn_LEDON:
				//ＬＥＤ点灯
				pappPointa.GetFICTMaster().GetTSSend().SendLEDON(null);
				break;
				
			case R.id.btn_LEDOFF:
				//ＬＥＤ消灯
				pappPointa.GetFICTMaster().GetTSSend().SendLEDOFF(null);
				break;
				
			case R.id.btn_GuideLineON:
				//ガイドライン出力
				pappPointa.GetFICTMaster().GetTSSend().SendGuideLineON(null);
				break;
				
			case R.id.btn_GuideLineOFF:
				//ガイドライン消灯
				pappPointa.GetFICTMaster().GetTSSend().SendGuideLineOFF(null);
				break;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//クリックのハンドリングを行う
		int id = v.getId();
		String strsendStr = "";
		
		// On press, each direction sends its first speed string at once and then gives
		// StartTurnTimer a second string to go on with; a press on any other view sends nothing.
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				//クラックの左が押された。
				if(id == R.id.btn_Left){
					strsendStr = "@RSSPD,0,-8,";
					pappPointa.GetFICTMaster().GetTSSend().SendTurn(null, strsendStr);
					pappPointa.GetFICTMaster().GetTSSend().StartTurnTimer("@RSSPD,0,-10,");
				}else if(id == R.id.btn_Right){
					//クラックの右が押された。
					strsendStr = "@RSSPD,0,8,";
					pappPointa.GetFICTMaster().GetTSSend().SendTurn(null, strsendStr);
					pappPointa.GetFICTMaster().GetTSSend().StartTurnTimer("@RSSPD,0,10,");
				}else if(id == R.id.btn_Up){
					//クラックの上が押された。
					strsendStr = "@RSSPD,-8,0,";
					pappPointa.GetFICTMaster().GetTSSend().SendTurn(null, strsendStr);
					pappPointa.GetFICTMaster().GetTSSend().StartTurnTimer("@RSSPD,-10,0,");
				}else if(id == R.id.btn_Down){
					//クラックの下が押された。
					strsendStr = "@RSSPD,8,0,";
					pappPointa.GetFICTMaster().GetTSSend().SendTurn(null, strsendStr);
					pappPointa.GetFICTMaster().GetTSSend().StartTurnTimer("@RSSPD,10,0,");
				}
				break;
				
			// Release and cancel are handled alike, so a gesture the system cancels still stops
			// the turn. The timer is stopped before the turn-off is sent.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				//停止(タッチされた中からマウスダウンが離された)。
				if(id == R.id.btn_Left ||  id == R.id.btn_Right 
					|| id == R.id.btn_Up || id == R.id.btn_Down){
					pappPointa.GetFICTMaster().GetTSSend().StopTurnTimer();
					// Retries every 50 ms, at most 5 sends, so a lost link cannot hold this handler;
					// the user is told the stop was not sent.
					int nTry = 0;
					// In the worst case there are five failed sends and four 50 ms pauses, about
					// 200 ms, all spent inside this touch callback.
					while(true){
						if(pappPointa.GetFICTMaster().GetTSSend().SendTurnOff(null)){
							break;
						}else if(++nTry >= 5){
							Toast.makeText(pappPointa, "旋回停止を送信できません", Toast.LENGTH_SHORT).show();
							break;
						}else{
							try{
								Thread.sleep(50);
							} catch (InterruptedException e) {
							}
						}
					}
				}
				break;
		}
		// Returning false leaves the event unconsumed, so the button's own touch handling, such as
		// its pressed state, still runs.
		return false;
	}
}
