package vrts.ob.ci.utils;

/**
 * Simple clock with a default resolution of 1 second; the interval can be
 * adjusted. The current clock time is the number of intervals since the clock
 * was loaded. The interval can be adjusted by setInterval(int interval)
 * function.
 */
public class Clock extends Thread {
	/**
	 * The clock thread starts when this class is initialized and keeps running until m_stop is
	 * set.
	 */
	private static Clock m_clock = new Clock(); // the clock is launched on first use

	private int m_time = 0; // the number of intervals from the start of the clock

	private int m_interval = 1000; // default 1 second

	static boolean m_stop; // if m_stop is true, the clock will reach the next

	// tick, and then terminate

	/**
	 * Creates single instance of the Clock.
	 */
	private Clock() {
		m_stop = false;
		setDaemon(true);
		start();
	}

	/**
	 * Method that actually implements the clock starts the Clock.
	 */
	public void run() {
		Thread.currentThread().setName(
				new StringBuffer().append("isis_").append(this.getClass().getName()).append("_")
						.append(Thread.currentThread().getName()).toString());
		while (!m_stop) {
			try {
				// A new interval takes effect after the current sleep ends.
				sleep(m_interval);
			} catch (Exception ex) {
			}
			// An interrupted sleep still counts as a tick, so a tick can be shorter than
			// m_interval.
			m_time++;
		}
	}

	/**
	 * Returns the current value of the clock in time units since it was created
	 * (start of JVM instance) A time unit is the number of milliseconds set by
	 * setInterval (inital value = 1000 milliseconds).
	 */
	public static int getTime() {
		return m_clock.m_time;
	}

	/**
	 * Sets the length of a time unit in milliseconds. Values that are not
	 * positive are ignored.
	 */
	public static void setInterval(int interval) {
		if (interval > 0) {
			m_clock.m_interval = interval;
		}
	}

}
