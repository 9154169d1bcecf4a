package vrts.ob.ci.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Binary;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.lang.dom.DOMDWord;
import vrts.ob.ci.lang.dom.DOMString;
import vrts.ob.ci.lang.dom.DOMUnsignedChar;
import vrts.ob.ci.lang.dom.DOMUnsignedInteger;
import vrts.ob.ci.lang.dom.DOMUnsignedLong;
import vrts.ob.ci.lang.dom.DOMUnsignedNumber;
import vrts.ob.ci.lang.dom.DOMUnsignedShort;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Int32;
import vrts.ob.ci.lang.dom.Int64;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.TimeTicks;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.Uint64;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;

/**
 * This abstract class represents the data stream into which JNIVMASDK
 * serializes its objects for transfer to another host in the network or for
 * persistent storage.  JNIVMASDK directly writes the serialized data of its
 * objects to the data stream or indirectly through this abstraction.
 *
 * JNIVMASDK may create a specific implementation of this abstraction and write
 * serialized data into data stream directly or JNIVMASDK may utilize a specific 
 * implementation to secure the data across the vendor-specific data.  For instance,
 * to secure data over the network a particular vendor may have to use its
 * own proprietary technology and the implementation may make such proprietary 
 * calls while keeping the necessiary plumbing to write into an Outputstream transparent
 * to JNIVMASDK.This implementation can call JNIVMASDK's output streaming to write the
 * serialized data simply.
 *
 * To access different data stream implementations, however, the JNIVMASDK uses
 * the factory class {@link vrts.ob.ci.io.DOMStreamFactory} as its main
 * interface.  That class provides functionality to add, remove, get default or
 * specific implementations for a desired streaming type.
 *
 * <p>
 * Vendors can overwrite those implementations by calling the factory class
 * methods with professional preferences.  Each implementation can request
 * additional configuration parameters.
 * Note that using the default implementation is enough without ever having to
 * call the factory class api.
 *
 * @see vrts.ob.ci.io.DOMInputStream
 * @see vrts.ob.ci.io.DOMStreamFactory
 */

public abstract class DOMOutputStream extends FilterOutputStream{

	/**
	 * The wrapped stream becomes the inherited out field, which all the write helpers below send
	 * bytes to.
	 */
	public DOMOutputStream(OutputStream out){
		super(out);
	}

	public void writeByte(byte b) throws IOException{
		// Calls the wrapped stream directly, bypassing the FilterOutputStream write path; only the
		// low eight bits of the byte are written.
		out.write(b);
	}

	public void writeBytes(byte[] source) throws IOException{
		// Writes the whole array; a null array throws NullPointerException at source.length before
		// anything is written.
		writeBytes(source,0,source.length);
	}

	public void writeBytes(byte[] source, int offset, int len) throws IOException{
		// Offset and length are passed straight through, so range checks and their exceptions come
		// from the wrapped stream.
		out.write(source,offset,len);
	}
	
	public abstract void writeBoolean(boolean b)throws IOException;

	public abstract void writeUnsignedNumber(DOMUnsignedNumber aNumber)throws IOException;

	public abstract void writeChar(DOMUnsignedChar aChar)throws IOException;
	
	public abstract void writeChar(char aChar)throws IOException;

	public abstract void writeString(DOMString aString)throws IOException;

	public abstract void writeUnsignedShort(DOMUnsignedShort aShort)throws IOException;

	public abstract void writeUnsignedInteger(DOMUnsignedInteger aInt)throws IOException;
	
	public abstract void writeUnsignedInteger(int aInt)throws IOException;

	public abstract void writeDWORD(DOMDWord aDword)throws IOException;

	public abstract void writeUnsignedLong(long aLong)throws IOException;

	public abstract void writeUnsignedLong(DOMUnsignedLong aLong)throws IOException;

	//opengroup standard stream functions
	public abstract void writeDOMObject(DOMSerializable anObject) throws IOException,
		DataMarshallException;

	public abstract void writeVXObjectID(VxObjID anObjectID) throws IOException;

	public abstract void writeInt32(int anInt32) throws IOException;

	public abstract void writeInt64(long anInt64) throws IOException;
	
	//opengroup defined JNIVMAS functions for object marshalling
	public abstract void writeInt32(Int32 anInt32) throws IOException;

	public abstract void writeInt64(Int64 anInt64) throws IOException;

	public abstract void writeUnicodeString(UnicodeString aUnicodeString) throws IOException;

	public abstract void writeSimpleString(SimpleString aSimpleString) throws IOException;
	
	public abstract void writeUint32(int anUint32) throws IOException;

	public abstract void writeUint64(long anUint64) throws IOException;
	
	public abstract void writeUint32(Uint32 anUint32) throws IOException;

	public abstract void writeUint64(Uint64 anUint64) throws IOException;

	public abstract void writeGUID(GUID aGUID) throws IOException;

	public abstract void writeBinary(Binary aBinary) throws IOException;

	public abstract void writePropertySet(PropertySet aPropertySet) throws IOException, DataMarshallException;

	public abstract void writeBool(Bool aBool)throws IOException;

	public abstract void writeTimeTicks(TimeTicks aTimeTicks)throws IOException;


}
