/*
 * An EditText paired with an external Button and an internal Spinner that together act as a combo
 * box. SetComboData must come first: it copies the list, records which entry equals the current
 * text, and registers this view as the button's click listener. A click then refills the adapter
 * and opens the spinner. The first window-focus regain afterwards copies the chosen entry into the
 * text. SetNonFreeText disables typing and keeps the chosen index for the next opening.
 */
package selleNo.be.hm.base.Control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;

// 1 エディットコントロールに対するコンボボックス
//   フォント基本的にコントロールと同様にリサイズ可能
// 2 コンボボックスがエディットの横についているように表示
//   わざわざスピナーを作る必要がないので非常に実装しやすいインターフェース
//   XMLの記述もわずかです
// 3 編集モードで本コントロール(EditText)のコンボボタンを参照できる
//   フラグをセットすることでピュアにコンボであるようにすることも可能
// 4 コンボのデータは SetComboData() にて書き換え可能です
public class vcComboBox extends EditText implements View.OnClickListener {

	/**
	 * Set by SelectComboBox and consumed once by onWindowFocusChanged.
	 */
	boolean m_selectModeOnable=false;
	/**
	 * True after SetNonFreeText; only then is the picked index remembered and preselected.
	 */
	boolean m_junsui_combo=false;

	protected Spinner m_interSpiner;
	protected ArrayAdapter<String> m_adapter;
	/**
	 * Index of the entry equal to the text, or -1 when none matches.
	 */
	int m_setcursel;
	/**
	 * Null until SetComboData runs; while null, onClick does nothing.
	 */
	Button m_InterSelectCotrol=null;
	protected ArrayList<String> m_ComboArray=null;

	public vcComboBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		m_setcursel=-1;
		Initter(context);
	}
	public vcComboBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_setcursel=-1;
		Initter(context);
	}
	public vcComboBox(Context context) {
		super(context);
		m_setcursel=-1;
		Initter(context);
	}

	private void Initter(Context context)
	{
		m_adapter=null;
		m_interSpiner=null;
		// Starts empty; onClick fills it from m_ComboArray on each click.
		m_adapter=new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item);
		m_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_interSpiner= new Spinner(context,null,android.R.style.Theme_Light);
		m_interSpiner.setAdapter(m_adapter);

		m_interSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				jbase.Beep2(0);
			}
			public void onNothingSelected(AdapterView<?> parent) {
				// 本ルーチン通過時はadapter変わったときであるから(?前後関係ここらへんどうなってんのかよくわからん
				// 力業でなんとか動かしている
				jbase.Beep2(1);
			}
		});
	}
	// フォーカスが戻ったときにスピナーで何が選択されているのか取得する
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		// Only the first focus regain after SelectComboBox reads the spinner, because the flag is
		// cleared immediately.
		if(hasFocus&&m_selectModeOnable){
			m_selectModeOnable=false;
			int sel=m_interSpiner.getSelectedItemPosition();
			if(sel>=0){
				// Outside pure-combo mode the index keeps whatever value SetComboData last
				// computed.
				if(m_junsui_combo) m_setcursel=sel;
				String s=m_adapter.getItem(sel);
				if(s!=null){
					setText(s);
					this.requestFocus();
				}
			}
		}
	}
	// コンボボックスを選択する（スピナーを表示である
	public void SelectComboBox()
	{
		this.m_interSpiner.performClick();
		m_selectModeOnable=true;
	}
	// コンボボタン選択時の処理
	public void onClick(View v) {
		jbase.StopOfMultPushing(null,v);
		if(m_InterSelectCotrol!=null){
			// Cleared and refilled on every click, so the spinner always shows the latest
			// SetComboData list.
			this.m_adapter.clear();
			// コンボボックス用のリストを作成
			if(m_ComboArray!=null){
				for(String chtext:m_ComboArray){
					this.m_adapter.add(chtext);
				}
				// 真のコンボである場合
				if(m_junsui_combo){
					// m_setcursel may still be -1 when the text matched no entry.
					this.m_interSpiner.setSelection(m_setcursel);
				}
				// 従来どおり　なんでもありコンボ
				else {
					m_interSpiner.setSelection(-1);
				}
			}
			// Only the registered button opens the spinner; any other view routed here only
			// refills the adapter.
			if(v.getId()==this.m_InterSelectCotrol.getId()){
				SelectComboBox();
			}
		}
	}
	// 自由入力を不可にし純粋なコンボにする
	public void SetNonFreeText()
	{
		m_junsui_combo=true;
		// With a null key listener the keyboard cannot edit the text; only spinner picks change
		// it.
		setKeyListener(null);
	}

	// コンボボックスデータのセット
	public void SetComboData(ArrayList<String> m_ComboArray,Button combButton)
	{
		// Reset first so text absent from the new list leaves -1; with duplicates the last match
		// wins, e.g. text "B" in ["A","B","B"] gives 2.
		m_setcursel=-1;
		String s;
		String selar=getText().toString();
		ArrayList<String> tempData=new ArrayList<String>();
		int ncu=0;
		// This loop and the size check below read the parameter, which shadows the field of the
		// same name.
		for(String chtext:m_ComboArray){
			s=chtext;
			tempData.add(s);
			if(selar.compareTo(chtext)==0){
				m_setcursel=ncu;
			}
			ncu++;
		}
		// Stores a copy, so later changes to the caller's list are not seen.
		this.m_ComboArray=tempData;
		combButton.setOnClickListener(this);
		// コンボボタンの許容性を決定する
		// リストデータサイズ0
		if(m_ComboArray.size()==0){
			combButton.setEnabled(false);
		}
		// 以外は許容になるはず　本来のSetEnable具合いに応じることは出来ないのでご注意を...
		else {
			combButton.setEnabled(true);
		}
		m_InterSelectCotrol=combButton;
	}
	/**
	 * Every action reaches the EditText handler unchanged; the cases do nothing.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return super.onTouchEvent(event);
	}
}
