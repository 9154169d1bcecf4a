/*
 * Encodes DOM values onto the wrapped stream. Fixed-size values are written through their
 * toByteArray. Strings, binaries, property sets and DOM objects write themselves by calling back
 * into this stream. Most wrapper-typed writers write nothing at all for a null value. Overloads
 * that take primitives first wrap the value in the matching DOM type, so they produce the same
 * bytes as the wrapper form.
 */
package vrts.ob.ci.compat30.io;

import java.io.IOException;
import java.io.OutputStream;

import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DOMSerializable;
import vrts.ob.ci.io.DataMarshallException;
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

public class ISISDOMOutputStream extends DOMOutputStream
{
	public ISISDOMOutputStream(OutputStream out) {
		super(out);
	}

	public void writeBoolean(boolean value)
	throws IOException
	{
		// Booleans take one byte, 1 or 0, which readBool in ISISDOMInputStream reads back as
		// nonzero meaning true.
		writeByte(value?(byte)1:0);
	}
	public void writeUnsignedNumber(DOMUnsignedNumber value)
	throws IOException
	{
		// A null value writes no bytes, so nothing in the output marks that it was absent.
		if (value!=null)
			writeBytes(value.toByteArray());
	}

	public void writeChar(DOMUnsignedChar value)
	throws IOException
	{
		if (value!=null)
			writeBytes(value.toByteArray());
	}
	/**
	 * Wrapping the char makes this overload produce the same bytes as writeChar(DOMUnsignedChar).
	 */
	public void writeChar(char value)
	throws IOException
	{ writeChar(new DOMUnsignedChar(value));}
	/**
	 * The string is given this stream and chooses its own layout.
	 */
	public void writeString(DOMString value)
	throws IOException
	{ if (value!=null) value.toOutputStream(this); }
	public void writeUnsignedShort(DOMUnsignedShort value)
	throws IOException
	{ if (value!=null) writeBytes(value.toByteArray()); }
	public void writeUnsignedInteger(DOMUnsignedInteger value)
	throws IOException
	{ if (value!=null) writeBytes(value.toByteArray());}
	/**
	 * Built through DOMUnsignedInteger, so the bytes match
	 * writeUnsignedInteger(DOMUnsignedInteger).
	 */
	public void writeUnsignedInteger(int value)
	throws IOException
	{writeBytes((new DOMUnsignedInteger(value)).toByteArray());}
	public void writeDWORD(DOMDWord value)
	throws IOException
	{ if (value!=null) writeBytes(value.toByteArray());}
	public void writeUnsignedLong(long value)
	throws IOException
	{writeBytes((new DOMUnsignedLong(value)).toByteArray());}
	public void writeUnsignedLong(DOMUnsignedLong value)
	throws IOException
	{ if (value!=null) writeBytes(value.toByteArray());}
	/**
	 * Mirrors readDOMObject: the object writes its own fields through this stream.
	 */
	public void writeDOMObject(DOMSerializable value)
	throws IOException, DataMarshallException
	{ if (value!=null) value.toOutputStream(this);}
	/**
	 * These bytes are read back by readVXObjID as a GUID.
	 */
	public void writeVXObjectID(VxObjID value)
	throws IOException
	{writeBytes(value.toByteArray());}
	public void writeInt32(Int32 value)
	throws IOException
	{ if (value!=null) writeBytes(value.toByteArray());}
	/**
	 * Same bytes as writeInt32(Int32) for the same value.
	 */
	public void writeInt32(int value)
	throws IOException
	{writeBytes((new Int32(value)).toByteArray());}
	public void writeInt64(long value)
	throws IOException
	{writeBytes((new Int64(value)).toByteArray());}
	public void writeInt64(Int64 value)
	throws IOException
	{ if (value!=null) writeBytes(value.toByteArray());}
	public void writeUnicodeString(UnicodeString value)
	throws IOException
	{ if (value!=null) value.toOutputStream(this);}
	public void writeSimpleString(SimpleString value)
	throws IOException
	{ if (value!=null) value.toOutputStream(this);}
	public void writeUint32(Uint32 value)
	throws IOException
	{ if (value!=null) writeBytes(value.toByteArray());}
	/**
	 * An int passes through Uint32, so the bytes match writeUint32(Uint32).
	 */
	public void writeUint32(int value)
	throws IOException
	{writeBytes((new Uint32(value)).toByteArray());}
	public void writeUint64(long value)
	throws IOException
	{writeBytes((new Uint64(value)).toByteArray());}
	public void writeUint64(Uint64 value)
	throws IOException
	{ if (value!=null) writeBytes(value.toByteArray());}
	public void writeGUID(GUID value)
	throws IOException
	{ if (value!=null)  writeBytes(value.toByteArray());}
	public void writeBinary(Binary value)
	throws IOException
	{ if (value!=null) value.toOutputStream(this);}
	/**
	 * Mirrors readPropertySet, which fills a new PropertySet from the input stream.
	 */
	public void writePropertySet(PropertySet value)
	throws IOException, DataMarshallException
	{ if (value!=null) value.toOutputStream(this);}
	/**
	 * Writes the Bool's own byte form.
	 */
	public void writeBool(Bool value)
	throws IOException
	{ if (value!=null) writeBytes(value.toByteArray());}
	public void writeTimeTicks(TimeTicks value)
	throws IOException
	{ if (value!=null) writeBytes(value.toByteArray());}

}
