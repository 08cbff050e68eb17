package selleNo.be.hm.base2;

public class jdoublekey {
	
	public jdoublekey(double a,double b)
	{
		m_a=a;
		m_b=b;
	}
	/**
	 * Two keys are equal when both components differ by less than 1e-06.
	 */
	@Override
	public boolean equals(Object o) {
		
        if (o == this) {
            return true;
        }

        if (!(o instanceof jdoublekey)) {
            return false;
        }

        jdoublekey key = (jdoublekey) o;
        double a=key.m_a;
        double b=key.m_b;
        
        double aa=Math.abs(m_a-a);
        double bb=Math.abs(m_b-b);
        
        if(aa<1e-06 && bb<1e-06)
        {
        	return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
    	// Equality allows a tolerance, so any grouping of values could split equal keys; every
    	// key therefore shares one hash.
        return 0;
    }
    
    private double m_a;
    private double m_b;
}
