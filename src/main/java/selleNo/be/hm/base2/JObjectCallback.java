package selleNo.be.hm.base2;

import zallavan.andaruq.ActAndAruqActivity;

/**********************************************************************
 *・処理概要　：オブジェクトを引数とするコールバックScript
 *	C#のdelegateのようなもの。戻り値はなし
 **********************************************************************/
public interface JObjectCallback {
	/******************************************
	 * 機能　　：引数つきでコールバックするScript
	 * 入力　　：result  通常は 0「すべての項目問題なし」
	 * 　　　　：o_p2　　任意のオブジェクト
	 * 　　　　：たとえば
	 * 　　　　：	イベントリスナー内:	RelationTarget o_p1 = m_relationTarget.get(who);
	 * 　　　　：	CallbackJump(0,o_p1)
	 * 　　　　：	呼び出し先：CallbackJump(result,Object o_p1) {
	 ******************************************/
	public void CallbackJump(int result, Object o_p2);

	/**********************************************************************
	 *・処理概要　：オブジェクトを二つ引数とするコールバックScript
	 * C#のdelegateのようなもの。戻り値はなし
	 **********************************************************************/
	public interface JObjectCallback2 {
		/******************************************
		 * 機能　　：引数つきでコールバックするScript
		 * 入力　　：result  通常は 0「すべての項目問題なし」
		 * 　　　　：o_p2　　任意のオブジェクト
		 * 　　　　：o_p3　　もうひとつのオブジェクト
		 ******************************************/
		public void CallbackJump2(int result, Object o_p2, Object o_p3);

	}

	/**********************************************************************
	 *・処理概要　：オブジェクトの配列を引数とするコールバックScript
	 * C#のdelegateのようなもの。戻り値はなし
	 **********************************************************************/
	public interface JObjectCallbackH {
		/******************************************
		 * 機能　　：引数つきでコールバックするScript
		 * 入力　　：result  通常は 0「すべての項目問題なし」
		 * 　　　　：m_HoldObjects　　任意のObject配列
		 ******************************************/
		public void CallbackJump(int result, Object[] m_HoldObjects);


	}

	/**********************************************************************
	 *・処理概要　；JObjectCallbackH の利用例
	 **********************************************************************/
	public static class JObjectCallbackHRun implements JObjectCallbackH {
		public Object[] m_HoldObjects;			// ホルドするObjectの配列
		/**
		 * Stays -1 until CallbackJumpRunnable stores a result.
		 */
		int result = -1;

		/******************************************
		 * 機能　　：JObjectCallbackH の利用例
		 * 【処理概要】
		 * メインスレッドでコールバック処理を必要とするとき（たとえば他スレッドから結果を表示する場合）に使用
		 *
		 * 入力　　：ホルドするObjectの配列
		 ******************************************/
		public JObjectCallbackHRun(Object... objects) {
			// The varargs array is stored as given, not copied. With no arguments it is an empty
			// array, so CallbackJump receives length 0 rather than null.
			m_HoldObjects = objects;
		}

		/******************************************
		 * 機能　　：コールバック呼び出し（ハンドラ経由でメインスレッドから呼ぶ）
		 * 入力　　：result  通常は 0「すべての項目問題なし」
		 * 入力　　：任意の数のオブジェクトで構成される配列
		 ******************************************/
		public void CallbackJumpRunnable(int result, Object[] o_param) {
			// Stored in a field, not captured. The posted Runnable reads it only when it runs, so
			// a second call before then changes the result the first callback sees.
			this.result = result;
			// Returns right after posting. CallbackJump later runs on the thread of
			// ActAndAruqActivity.m_handler, never inside this call.
			ActAndAruqActivity.m_handler.post(new Runnable2.Runnable2H(o_param) {
				@Override
				public void run() {
					JObjectCallbackHRun.this.CallbackJump(JObjectCallbackHRun.this.result, m_HoldObjects);
				}
			});
		}

		/******************************************
		 * 機能　　：コールバック呼び出しでの処理
		 * 【処理概要】
		 * 上位クラスで上書きする
		 * 入力　　： result  通常は 0「すべての項目問題なし」
		 * 　　　  ：オブジェクトの配列
		 ******************************************/
		@Override
		public void CallbackJump(int result, Object[] xxxREQ) {

		}


	}

}
