/*
 * Keeps two objects together, set once by the constructor and returned as given; either may be
 * null.
 */
package vrts.common.util;

/**
 * Two values kept together, in order.
 */
public class VPair {

    private final Object m_first;
    private final Object m_second;

    public VPair(Object first, Object second) {
	m_first = first;
	m_second = second;
    }

    public Object getFirst() {
	return m_first;
    }

    public Object getSecond() {
	return m_second;
    }
}
