/*
 * Runnable holding two caller-supplied objects in public fields. Its run method is empty, so
 * running it has no effect.
 */
package be.solvifen.time.support;

public class Runnable3  implements Runnable {

    public Object m_HolderObject;
    public Object m_HolderObject2;

    public Runnable3( Object m_holderobject, Object m_holderobject2 )
    {
        m_HolderObject    =    m_holderobject;
        m_HolderObject2   =    m_holderobject2;
    }

    @Override
    public void run()
    {

    }

}
