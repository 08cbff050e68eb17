/*
 * An abstract AsyncTask that carries one object, passed to its constructor, in a public field that
 * subclass callbacks can reach.
 */
package selleNo.be.hm.base2;

import android.os.AsyncTask;

// AsyncTask<引数以下の順番,進捗状況タイプ,終了後にデータを得るためのデータ>で作成する
// 引数リスト　m_HolderObjectTCを次のコンストラクタの引数にして呼び出す
public abstract class AsyncTask2<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public Object m_HolderObject;

    public AsyncTask2(Object m_HolderObjectTC){
        m_HolderObject=m_HolderObjectTC;
    }

}
