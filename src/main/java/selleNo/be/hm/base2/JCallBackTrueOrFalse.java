/*
 * A single-method callback that reports a boolean outcome.
 */
package selleNo.be.hm.base2;

public interface JCallBackTrueOrFalse {
	// IMM1,キーボード入力コントロールからのコール（BIMTrue:キーボード出力されたときだけ真の入力があった
	// IMM2,業務用コンボボックスで選択されたときが入力があったとするためコンボボックスのキーボード入力はつかまえない
	public void callbackEvent(boolean BIMTrue);
}
