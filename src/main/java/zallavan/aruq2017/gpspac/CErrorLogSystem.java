package zallavan.aruq2017.gpspac;

//エラー通知メッセージ用のクラス
public class CErrorLogSystem {
}
