package tellania.util;

/**
 * 経過時間を計測するクラスです。
 * start()からstop()までの時間を秒で返します。
 */
public class StopWatch
{
	private long startTime = 0;
	private long stopTime = 0;

	/** 計測を開始します。*/
	public void start()
	{
		startTime = System.currentTimeMillis();
		stopTime = startTime;
	}

	/** 計測を終了します。*/
	public void stop()
	{
		stopTime = System.currentTimeMillis();
	}

	/**
	 * start()からstop()までの秒数を返します。
	 * Milliseconds are kept, so 1234 ms gives 1.234.
	 */
	public double getSeconds()
	{
		return (stopTime - startTime) / 1000.0;
	}
}
