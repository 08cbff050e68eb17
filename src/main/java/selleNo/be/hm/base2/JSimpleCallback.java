/*
 * Defines a family of callback interfaces, from a bare int result up to variable-length Object
 * arrays, plus base classes whose empty CallbackJump methods subclasses override.
 * JSimpleCallbackObjectKahen keeps objects given at construction and passes them along with the
 * call-time arguments; JSimpleCallbackObjectKahenWx passes only the call-time arguments. In both,
 * CallbackJumpSend with sync true posts the call to ActAndAruqActivity.m_handler when
 * AppBearuqApplication.isCurrentThread() is false and returns at once; otherwise CallbackJump runs
 * directly on the calling thread.
 */
package selleNo.be.hm.base2;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppBearuqApplication;

/**********************************************************************
 *・処理概要　：コールバック用の汎用インターフェース
 * C#のdelegateのようなもの。戻り値はなし
 **********************************************************************/

public interface JSimpleCallback {
	
	/**
	 * The single abstract method, so an implementation can be a lambda or an anonymous class;
	 * JSimpleCallbackInteger and JSimpleCallback2 both build on it.
	 */
	public void CallbackJump(int result);

	/** A Runnable under the JSimpleCallback family's name. */
	public interface JSimpleCallbackVoid extends Runnable {
	}

	/** An Integer result as a JSimpleCallback. */
	public interface JSimpleCallbackInteger extends JSimpleCallback {
		/**
		 * Implementers supply this boxed form; the default int overload below forwards to it, so a
		 * call with a primitive int still ends up here.
		 */
		public void CallbackJump(Integer result);
		/**
		 * Boxes with Integer.valueOf and forwards, e.g. CallbackJump(3) becomes
		 * CallbackJump(Integer.valueOf(3)); overriding this method as well would bypass the boxed
		 * one.
		 */
		@Override
		default void CallbackJump(int result) { CallbackJump(Integer.valueOf(result)); }
	}


	/**********************************************************************
	 *・処理概要　：JSimpleCallbackを継承して拡張した.
	 *パラメータとしてホルダー　オブジェクトをもつ
	 **********************************************************************/
	static class JSimpleCallback2 implements JSimpleCallback {
		/**
		 * Set only by the constructor; an overriding CallbackJump reads it to reach the object
		 * given at registration.
		 */
		public Object m_HolderObject;

		/******************************************
		 * 機能　　：コンストラクタ:パラメータとしてホルダー　オブジェクトをもつ
		 * 入力　　：ホルダー　オブジェクト
		 ******************************************/
		public JSimpleCallback2(Object o_param) {
			m_HolderObject = o_param;
		}

		/******************************************
		  * 機能　　：コールバック処理
		 ******************************************/
		@Override
		public void CallbackJump(int result) {
		}
	}


	/**********************************************************************
	 *・処理概要　：オブジェクト配列パラメータをアウトプットで(自-->他)で渡す。
	「任意の数のオブジェクトで構成された配列」をコールバック引数で渡す
		利用するときは無名クラスやインナークラスを使う
	@<pre>
		m_SimpleCallback = new JSimpleCallbackOutCollection() {   // コールバック登録
			@Override
			public void CallbackJump(Object... outParams) {
				...

			}
		};
	@</pre>
	 **********************************************************************/
	public interface JSimpleCallbackOutCollection {
		/**
		 * Varargs: callers may pass any number of objects, or one existing array, which arrives as
		 * that same array.
		 */
		public void CallbackJump(Object... SimpleCallbackOutCollection);
	}


	/**********************************************************************
	 *・処理概要　；Objectの変数が一つのコールバック処理
	 **********************************************************************/
	public interface JSimpleCallbackObject {
		/******************************************
		 * 機能　　：コールバック処理（引数のObjectのみ）
		 * 入力　　：引数Object
		 ******************************************/
		public void CallbackJump(Object XXXREQ);
	}


	/**********************************************************************
	 *・処理概要　；stringsの変数が一つのコールバック処理
	 **********************************************************************/
	public interface JSimpleCallbackString {
		/******************************************
		 * 機能　　：コールバック処理（stringsの変数あり）
		 * 入力　　：引数
		 ******************************************/
		public void CallbackJump(String xxxREQ);
	}


	/**********************************************************************
	 *・処理概要　：可変長パラメータをアウトプットで(自-->他)で渡す。
			利用するときは無名クラスやインナークラスを使う
		
		m_SimpleCallback = new JSimpleCallbackObjectKahenInterface() {   // コールバック登録
			@Override
			public void CallbackJump(Object... outParams) {
				...	
				
			}		
		};
	**********************************************************************/
	public interface JSimpleCallbackObjectKahenInterface{
		public void CallbackJump(Object... outParams);
	}
	
	//--- Kahen処理 ---
	//--- パラメータとしてHolderObjectを可変長パラメータとしてもつ ---
	static class JSimpleCallbackObjectKahen {
		 /**
		  * Holds the constructor's varargs array by reference, so if a caller passed its own array
		  * and later changes it, every later callback sees the change.
		  */
		 Object[] m_HoldObjects;
		/**********************************************************************
		 *・処理概要　；コンストラクタ
		 **********************************************************************/
		public JSimpleCallbackObjectKahen(Object... outParams){			
			m_HoldObjects = outParams;	// 登録時に外部からコールバック引数をセット
		}
		
		/**********************************************************************
		 *・処理概要　；コールバック処理
		 * sync が true で他のthreadから呼ばれたときはハンドラへ送る
		 **********************************************************************/
		public void CallbackJumpSend(boolean sync, Object... outParams){
			// With sync false the thread is never checked and the override runs at once on the
			// caller's thread.
			if(sync){ // ハンドラへ送る
				if(!AppBearuqApplication.isCurrentThread()) {
					// The call-time arguments travel inside the Runnable2, and run reads them back
					// from its m_HolderObject; posting returns immediately, so the override may
					// not have run yet when CallbackJumpSend returns.
					ActAndAruqActivity.m_handler.post(new Runnable2(outParams) {
						@Override
						public void run() {
							Object[] m_HolderObject = (Object[])this.m_HolderObject;
							// The cast holds because the Runnable2 was built from outParams; the
							// held constructor objects go first and the call-time objects second,
							// the same order as the direct calls.
							JSimpleCallbackObjectKahen.this.CallbackJump(JSimpleCallbackObjectKahen.this.m_HoldObjects,m_HolderObject);
						}
					});
				} else {
					// Already on the matching thread, so posting is skipped and the override
					// finishes before CallbackJumpSend returns.
					CallbackJump(m_HoldObjects,outParams);
				}
			}else{
				CallbackJump(m_HoldObjects,outParams);
				
			}
		}
		
		/**********************************************************************
		 *・処理概要　；コールバック処理:上位クラスで上書きする
		 **********************************************************************/
		public void CallbackJump(Object[] SimpleCallbackOutCollection,
				Object[] replyCollection){
			
		}
	
		/**********************************************************************
		 *・処理概要　；ブーリアン値の返値があるコールバック処理:上位クラスで上書きする
		 **********************************************************************/
		public boolean CallbackJumpResultB(Object[] SimpleCallbackOutCollection,
				Object[] replyCollection){
			// Default when no subclass overrides it, so CallbackJumpSendResultB then reports
			// false.
			return false;
		}
		
		/**********************************************************************
		 *・処理概要　；CallbackJumpResultBを呼び出して結果を返す
		 **********************************************************************/
		public boolean CallbackJumpSendResultB(Object... outParams){
			// Always synchronous, with no handler path, because the boolean has to come back to
			// the caller; it runs on whatever thread calls it.
			return CallbackJumpResultB(m_HoldObjects,outParams);
		}
	}

	// 無名クラスやインナークラスではなく実際のクラスとしてハンドラにおくるように作り換えた
	//--- Kahen処理 ---
	
	/**********************************************************************
	 *・処理概要　：可変長パラメータをアウトプットで(自-->他)で渡す。 
		
		利用例
		static JSimpleCallbackObjectKahenInterfaceWx m_SimpleCallbackXX = new JSimpleCallbackObjectKahenXX(); 

		static class JSimpleCallbackObjectKahenXX extends JSimpleCallbackObjectKahenWx {
				@Override
				public void CallbackJump(Object[] o_param) {			
				}
		}
		
		m_SimpleCallbackXX.CallbackJumpSend(true,A,B,C);
	**********************************************************************/
	public interface JSimpleCallbackObjectKahenInterfaceWx{
		/**
		 * Only the send method is declared, so a caller holding this type reaches the override
		 * only through CallbackJumpSend.
		 */
		public void CallbackJumpSend(boolean sync,Object... outParams);

		
	}
	
	//--- Kahen処理 ---
	static class JSimpleCallbackObjectKahenWx implements JSimpleCallbackObjectKahenInterfaceWx{

		/**********************************************************************
		 *・処理概要　；コンストラクタ
		 **********************************************************************/
		public JSimpleCallbackObjectKahenWx(){			
		}
		
		/**********************************************************************
		 *・処理概要　；コールバック処理
		 * sync が true で他のthreadから呼ばれたときはハンドラへ送る
		 **********************************************************************/
		@Override
		public void CallbackJumpSend(boolean sync, Object... outParams){
			if(sync){ // ハンドラへ送る
				if(!AppBearuqApplication.isCurrentThread()) {
					//
					// 他のthreadなので ハンドラへおくる　そして待たない
					//
					ActAndAruqActivity.m_handler.post(new Runnable2(outParams) {
						@Override
						public void run() {
							// Unlike JSimpleCallbackObjectKahen, run uses the captured outParams
							// directly instead of the Runnable2 holder, and no constructor objects
							// are added in front.
							JSimpleCallbackObjectKahenWx.this.CallbackJump(outParams);
						}
					});
				} else {
					//
					// 同じthreadであればそのまま呼ぶ
					//
					CallbackJump(outParams);
				}
			}else{
				// Same as the same-thread branch, so a caller on another thread that passes sync
				// false gets the override run on its own thread.
				CallbackJump(outParams);
				
			}
		}
		
		/**********************************************************************
		 *・処理概要　；コールバック処理:上位クラスで上書きする
		 **********************************************************************/
		public void CallbackJump(Object[] o_p){
			
		}

		
	}

}
