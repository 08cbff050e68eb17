/*
 * Runnable bases that carry data into anonymous subclasses: Runnable2 holds one object and
 * Runnable2H holds an array. Runnable2Kahen takes varargs and forwards them to run(Object[]). Each
 * base run body is empty, so the useful work is in overrides.
 */
package selleNo.be.hm.base2;

public class Runnable2 implements Runnable {

    public Object m_HolderObject;

    public Runnable2(Object pHolderObject) {
        m_HolderObject = pHolderObject;
    }

    public void run() {
    }

    public static class Runnable2H implements Runnable {

        Object[] m_HoldObjects;

        public Runnable2H(Object[] pHolderObjects) {
            m_HoldObjects = pHolderObjects;
        }

        public void run() {
        }
    }

    public static class Runnable2Kahen implements Runnable {
        Object[] m_HoldObjects;

        /**
         * The varargs arrive as an array that run() later passes to run(Object[]).
         */
        public Runnable2Kahen(Object... args) {
            m_HoldObjects = args;
        }

        public void run() {
            run(m_HoldObjects);
        }

        public void run(Object[] m_HoldObjects) {

        }
    }


}
