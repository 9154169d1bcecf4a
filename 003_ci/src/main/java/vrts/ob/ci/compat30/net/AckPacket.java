package vrts.ob.ci.compat30.net;

import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DOMSerializable;
import vrts.ob.ci.io.DataMarshallException;

/**
 * The acknowledgement (packet type 1101) the client sends for a packet the server wants
 * acknowledged. Wire form: one Uint32, 1 if the client handled the packet, else 0.
 */
public class AckPacket implements DOMSerializable {

	private boolean m_handled;

	public AckPacket() {
		m_handled = false;
	}

	public AckPacket(boolean handled) {
		m_handled = handled;
	}

	public void fromInputStream(DOMInputStream is) throws DataMarshallException {
		try {
			// Any nonzero value reads as handled; only 0 means the packet was not handled.
			m_handled = is.readInt() != 0;
		} catch (java.io.IOException e) {
			// The IOException itself is not passed on; callers see only the marshalling failure.
			throw new DataMarshallException("Failed to read acknowledgement.");
		}
	}

	public void toOutputStream(DOMOutputStream os) throws DataMarshallException {
		try {
			os.writeUint32(m_handled ? 1 : 0);
		} catch (java.io.IOException e) {
			throw new DataMarshallException("Failed to write acknowledgement.");
		}
	}

	public int getDOMObjectType() {
		return 1101;
	}
}
