//! data jednoho kanalu PLC: adresa a hodnoty REAL od ni
public class DataMem {
	int adresa;
	double[] data;
	
	public DataMem(int adresa, int pocet) {
		this.adresa = adresa;
		data = new double[pocet];
	}
	
	double getDataREAL(int i)
	{
		return data[i];
	}
	
	void setDataREAL(int i, double value)
	{
		data[i] = value;
	}
}
