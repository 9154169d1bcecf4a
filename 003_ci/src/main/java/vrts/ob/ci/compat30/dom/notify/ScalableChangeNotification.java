/*
 * Decodes one batched change message from a master database into a list of per-object
 * notifications. unmarshall reads an optional agent id, a binary stream and a count of type
 * blocks. It then walks each block's objects, and for each one either decodes the payload or skips
 * it by its size, depending on the type, the object's flags and whether the object is known
 * locally. For every object not left early with continue, generateNotifications fans the flag bits
 * out to the process methods. Each process method builds a topic string in the shared
 * StringBuffer, wraps a typed payload in a change notification and appends a
 * ScalableNotificationData to m_Notifications, which callers read through _getNotificationList
 * once unmarshall returns.
 */
package vrts.ob.ci.compat30.dom.notify;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.dom.DBNode;
import vrts.ob.ci.compat30.dom.ISISProvider;
import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.CIObject;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.ProviderInterface;
import vrts.ob.ci.dom.TypeObject;
import vrts.ob.ci.dom.notify.AddObjectNotification;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.ChangeObjectNotification;
import vrts.ob.ci.dom.notify.FlagChangeNotification;
import vrts.ob.ci.dom.notify.InterfaceChangeNotification;
import vrts.ob.ci.dom.notify.RelationChangeNotification;
import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMStreamFactory;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.Binary;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
*  ScalableChangeNotification encapsulates the IDOM change notification.
*  The unmarshalling of multiple notifications sent by master database
*  in a single IDOM notification message is handled by this class.
*  Each notification is accumulated as a ScalableNotificationData
*  in the notification list.
*/

public class ScalableChangeNotification implements NewDOMSerializable {


    /**
     * Bit flags of an object entry. Each is a distinct power of two, so one entry can carry
     * several, and every test masks a single bit. Example: flags 20 (4|16) mean a data change and
     * a child change.
     */
    public static final long OBJECT_ADD = 1;
    public static final long OBJECT_DELETE = 2;
    public static final long OBJECT_DATA_CHANGE = 4;
    public static final long OBJECT_PARENT_CHANGE = 8;
    public static final long OBJECT_CHILD_CHANGE = 16;
    public static final long OBJECT_INTERFACE_CHANGE = 32;
    public static final long OBJECT_FLAG_CHANGE = 64;
    public static final long OBJECT_UNKNOWN_CHANGE = 128;

    /**
     * Set from the optional TRANSIENT_ID property; it stays null when the message has none.
     */
    private GUID m_agentId;

    /**
     * Source of the type and object lookups that decide which entries are decoded, and the
     * database handed to every notification built here.
     */
    private Database m_database;

    /**
     * Results of unmarshall in stream order, each a ScalableNotificationData. The list is never
     * cleared, so repeated unmarshall calls on one instance accumulate entries.
     */
    private ArrayList m_Notifications;

    /**
     * Scratch buffer for topic strings, shared by all process methods. It must be emptied between
     * notifications, which generateNotifications does through recycleStringBuffer.
     */
    private StringBuffer m_notificationBuffer;

    /**
     * Shared by all instances and set once in the static initializer at the end of the class.
     */
    private static Logger m_logger;


     public ScalableChangeNotification(Database database){

         m_database = database;
         m_Notifications = new ArrayList();
         m_notificationBuffer = new StringBuffer(100);
         m_notificationBuffer.ensureCapacity(100);

     }

	/**
	 * Stream layout as read here: for each of the TotalTypObjs blocks, a type name, a block size
	 * and, when the block is read, an object count. Each object then has an id, a flag word, a
	 * payload size and a binary payload. Any exception is logged and rethrown as
	 * DataMarshallException without its cause, and entries appended before the failure stay in
	 * m_Notifications.
	 */
	public void unmarshall(PropertySet propset) throws DataMarshallException {

        try {

            Property agentIdProp = propset.getProperty( "TRANSIENT_ID" );
            if( agentIdProp != null ){
		// The value is cast without a type check, so a value that is not a GUID fails the whole
		// unmarshall.
		m_agentId = (GUID)agentIdProp.getValue();
            }

            // Notification and TotalTypObjs are required. If getProperty returns null for either,
            // the resulting exception ends in the catch below.
            Binary notificationStream = (Binary)propset.getProperty("Notification").getValue();
            int noOfTypeObjs =
               ((Uint32)propset.getProperty("TotalTypObjs").getValue()).intValue();

            Uint32 flags = null;
            VxObjID objId = null;
            String strType = null;
            Object data = null;
            // Collects the TypeName value of each type added in this message; the block test below
            // consults it alongside the database.
            ArrayList newTypeObjects = new ArrayList(10);

            // The whole payload is copied into memory and read in sequence. Every read or skip
            // below must consume exactly the bytes the sender wrote, or every later field is
            // misaligned.
            ByteArrayInputStream PIn = new ByteArrayInputStream(notificationStream.toBytes());

            DOMInputStream domInputStream =
                DOMStreamFactory.getDefaultDOMInputStream((InputStream)PIn);

            if(m_logger.isLoggable(Level.FINE)) {
                m_logger.fine( "No of types:  = " + noOfTypeObjs);
            }

            // Blocks are processed strictly in stream order, so the block test only sees types
            // recorded by blocks already read.
            for (int j = 0; j < noOfTypeObjs; j++) {
                strType = domInputStream.readSimpleString().toString();
                // typeSize is the length of the rest of the block; a block for an unknown type
                // is skipped by this size.
                int typeSize = domInputStream.readInt();

                //skip the object if the corresponding type is not present.
                if ( ( strType.equals("VRTS_Type") )
                  || (m_database.getTypeObject(strType) != null)
                  || (newTypeObjects.contains(strType)) ) {

                  // typeSize is not used on this path; the block is consumed object by object
                  // instead.
                  int noOfObjs = domInputStream.readInt();

                  // Objects follow one another directly, so each branch below must either read the
                  // binary payload or skip exactly objectSize bytes.
                  for (int i = 0; i < noOfObjs; i++) {

                      // keeps track of the new data object as well as changes to the notified data objects
                      data = null;
                      flags = null;
                      // Per-object header: objectSize is the length of the binary payload and is
                      // the count each skip branch passes to skip.
                      objId = domInputStream.readVXObjID();
                      int objFlags = domInputStream.readInt();
                      int objectSize = domInputStream.readInt();

                      if(m_logger.isLoggable(Level.FINE)) {
                          m_logger.fine("Object Data #: " + i);
                          m_logger.fine("Object Type " + strType);
                          m_logger.fine("Object Id " + objId);
                          m_logger.fine("Object Flags " + objFlags);
                          m_logger.fine("Object Size " + objectSize);
                      }
                      // Type definitions: an add yields a TypeObject and an interface change
                      // yields the raw property set. Add is tested first, so an entry carrying
                      // both bits is treated only as an add.
                      if ( strType.equals("VRTS_Type") ) {
                          if ((objFlags & OBJECT_ADD) == OBJECT_ADD) {

                              if(m_logger.isLoggable(Level.FINE)) {
                                  m_logger.fine("Adding new Type.");
                              }

                              // The payload is itself a serialized property set, decoded through a
                              // second stream over its bytes.
                              ByteArrayInputStream PInObj = new ByteArrayInputStream(domInputStream.readBinary().toBytes());
                              DOMInputStream typeObjectIn = DOMStreamFactory.getDefaultDOMInputStream(PInObj);
                              PropertySet propertyset = typeObjectIn.readPropertySet();
                              TypeObject dataObject = new TypeObject();
                              dataObject.unmarshall(propertyset);
                              data = dataObject;
                              // Records the new type's name for the block test above.
                              newTypeObjects.add(propertyset.getProperty("TypeName").getValue());
                              PInObj = null;
                              typeObjectIn = null;
                          } else if ((objFlags & OBJECT_INTERFACE_CHANGE) == OBJECT_INTERFACE_CHANGE) {

                              if(m_logger.isLoggable(Level.FINE)) {
                                  m_logger.fine("Registering interface on type : " + strType);
                              }

                              ByteArrayInputStream PInObj = new ByteArrayInputStream(domInputStream.readBinary().toBytes());
                              DOMInputStream typeObjectIn = DOMStreamFactory.getDefaultDOMInputStream(PInObj);
                              PropertySet propertyset = typeObjectIn.readPropertySet();
                              data = propertyset;
                              PInObj = null;
                              typeObjectIn = null;

                          } else {
                              // skipping type changes other than add and interface change
                              domInputStream.skip( objectSize );
                              if(m_logger.isLoggable(Level.FINE)) {
                                  m_logger.fine("Skipping the type object " + strType );
                              }
                          }
                      } else if ( strType.equals("VRTS_Provider") ) {
                          // Providers are decoded only on add; any other provider entry is skipped
                          // and, through continue, produces no notification.
                          if ((objFlags & OBJECT_ADD) == OBJECT_ADD) {
                              if(m_logger.isLoggable(Level.FINE)) {
                                  m_logger.fine("Adding new Provider.");
                              }

                              // Decoded into an ISISProvider, which processObjectAddNotification
                              // attaches as the add payload.
                              ByteArrayInputStream PInObj = new ByteArrayInputStream(domInputStream.readBinary().toBytes());
                              DOMInputStream typeObjectIn = DOMStreamFactory.getDefaultDOMInputStream(PInObj);
                              PropertySet propertyset = typeObjectIn.readPropertySet();
                              ISISProvider dataObject = new ISISProvider();
                              dataObject.unmarshall(propertyset);
                              data = dataObject;
                              PInObj = null;
                              typeObjectIn = null;

                          } else {
                              domInputStream.skip( objectSize );
                              if(m_logger.isLoggable(Level.FINE)) {
                                  m_logger.fine("Skipping the provider object " + objId);
                              }
                              continue;
                          }
                      } else {
                          // check whether the object is present in Database, if not just skip the object
                          IData object = m_database._checkIfObjectIdExists(objId);
                          // Objects not found in the database: only an add (decoded as a DBNode)
                          // or a flag change (raw property set) is read, and anything else is
                          // skipped with no notification. Add is tested first, so an entry flagged
                          // 65 (1|64) is read as an add.
                          if ( object == null ) {

                              if ((objFlags & OBJECT_ADD) == OBJECT_ADD) {
                                  if(m_logger.isLoggable(Level.FINE)) {
                                      m_logger.fine("Adding new Object ");
                                  }

                                  // Decoded into a DBNode, which processObjectAddNotification
                                  // attaches as the new object.
                                  ByteArrayInputStream PInObj = new ByteArrayInputStream(domInputStream.readBinary().toBytes());
                                  DOMInputStream typeObjectIn = DOMStreamFactory.getDefaultDOMInputStream(PInObj);
                                  PropertySet propertyset = typeObjectIn.readPropertySet();
                                  DBNode dataobj = new DBNode();
                                  dataobj.unmarshall(propertyset);
                                  data = dataobj;
                                  PInObj = null;
                                  typeObjectIn = null;

                              } else if ((objFlags & OBJECT_FLAG_CHANGE) == OBJECT_FLAG_CHANGE) {

                                  ByteArrayInputStream PInObj = new ByteArrayInputStream(domInputStream.readBinary().toBytes());
                                  DOMInputStream typeObjectIn = DOMStreamFactory.getDefaultDOMInputStream(PInObj);

                                  PropertySet propertyset = typeObjectIn.readPropertySet();
                                  data = propertyset;

                                  PInObj = null;
                                  typeObjectIn = null;

                                  if(m_logger.isLoggable(Level.FINE)) {
                                      m_logger.fine("Flag change notification for object " + objId);
                                  }
                              } else {
                                  domInputStream.skip( objectSize );
                                  if(m_logger.isLoggable(Level.FINE)) {
                                    m_logger.fine("Skipping the object: " + objId );
                                  }
                                  continue;
                              }
                          } else {
                            // Read the change data for objects present in the MRU and
                            // for deletions. Otherwise the object has been purged and
                            // its data is skipped.

                            if ( m_database.isObjectPresentinMRU(object) || (objFlags & OBJECT_DELETE) == OBJECT_DELETE ) {
                              if(m_logger.isLoggable(Level.FINE)) {
                                  m_logger.fine("Object present in the MRU. ");
                              }

                              // The raw property set is passed on, and each process method pulls
                              // the property it needs, such as Data, ParentList or ChildList.
                              ByteArrayInputStream PInObj = new ByteArrayInputStream(domInputStream.readBinary().toBytes());
                              DOMInputStream typeObjectIn = DOMStreamFactory.getDefaultDOMInputStream(PInObj);
                              PropertySet propertyset = typeObjectIn.readPropertySet();
                              data = propertyset;
                              PInObj = null;
                              typeObjectIn = null;
                            } else {
                                // data stays null here, so the notifications built below carry the
                                // raw flags instead of content.
                                domInputStream.skip( objectSize );
                                if(m_logger.isLoggable(Level.FINE)) {
                                  m_logger.fine("Skipping the object data as object is purged " + objId );
                                }
                            }
                          }
                      }

                      // Runs for every entry not left by continue. This includes type entries and
                      // purged objects whose payload was skipped, in which case data is null.
                      generateNotifications(strType, objId, objFlags, data);

                  }
                    // Logged once per block that was read.
                    if ( m_logger.isLoggable( Level.FINE) ) {
                        m_logger.fine("End unmarshall of scalable notifications");
                    }
                } else {
                    // skipping the object as the type object not yet found
                    domInputStream.skip( typeSize );
                    if ( m_logger.isLoggable(Level.FINE) ) {
                        m_logger.fine( "Skipping the type object: " + strType +" "+typeSize);
                    }
                }

             }

        }catch (Exception e) {
              if ( m_logger.isLoggable(Level.SEVERE) ) {
                  m_logger.log(Level.SEVERE, "Error while handling notification: ",e );
              }
            throw new DataMarshallException("Error while handling notification: ");
        }


	}

	public void marshall(PropertySet propset) throws DataMarshallException {
	}

      public int getMessageType(){
        return 25;
      }

      /**
       * Returns the field itself, so callers see and can alter this instance's own entries.
       */
      public ArrayList _getNotificationList(){
        return m_Notifications;
      }

      public GUID getAgentId(){
         return m_agentId;
      }


      /**
       * Setting the length to zero keeps the allocated capacity, so one buffer serves every topic
       * string. Without this reset each topic would be prefixed by all earlier ones.
       */
      private void recycleStringBuffer() {
          m_notificationBuffer.setLength(0) ;
          m_logger.fine(" capacity " + m_notificationBuffer.capacity());
      }

    /**
     * Fans one entry's flag word out to the process methods, each of which appends one entry to
     * m_Notifications. An add suppresses every other bit. Otherwise delete, data, parent, child,
     * interface and flag changes are emitted in that order, one per set bit. Example: flags 20
     * give a data change then a child change, flags 5 give only an add, and flags 0 or 128 give
     * nothing. The same data object is passed to each call.
     */
    private void generateNotifications(String strType, VxObjID objId,
                            long flags, Object data)
    throws DataMarshallException {

        if ( (flags & OBJECT_ADD) == OBJECT_ADD ) {
            processObjectAddNotification(strType, objId, flags, data);
            // Each process method appends to m_notificationBuffer, so this reset must follow every
            // call before the next topic is built.
            recycleStringBuffer();
        } else {
            if ( (flags & OBJECT_DELETE) == OBJECT_DELETE) {
              processObjectDeleteNotification(strType, objId, flags, data);
              recycleStringBuffer();
            }

            if ( (flags & OBJECT_DATA_CHANGE) == OBJECT_DATA_CHANGE) {
              processDataChangeNotification(strType, objId, flags, data);
              recycleStringBuffer();
            }

            if ( (flags & OBJECT_PARENT_CHANGE) == OBJECT_PARENT_CHANGE) {
              processParentChangeNotification(strType, objId, flags, data);
              recycleStringBuffer();
            }

            if ( (flags & OBJECT_CHILD_CHANGE) == OBJECT_CHILD_CHANGE) {
              processChildChangeNotification(strType, objId, flags, data);
              recycleStringBuffer();
            }

            if ( (flags & OBJECT_INTERFACE_CHANGE) == OBJECT_INTERFACE_CHANGE) {
              processInterfaceChangeNotification(strType, objId, flags, data);
              recycleStringBuffer();
            }

            if ( (flags & OBJECT_FLAG_CHANGE) == OBJECT_FLAG_CHANGE) {
              processFlagChangeNotification(strType, objId, flags, data);
              recycleStringBuffer();
            }
        }
    }

    /**
     * Converts each PropertySet in InterfaceList into a ProviderInterface. It returns an empty
     * Vector when the property is absent and never returns null.
     */
    private Vector unmarshallInterfaceNotfications(PropertySet propertyset)
    throws DataMarshallException {
        // the entire set of interfaces is unmarshalled and passed on to the notification
        Vector interfaces = new Vector();

        Property interfaceProp = propertyset.getProperty("InterfaceList");

        if (interfaceProp != null) {
            try {
                // The list cast and each element cast throw on unexpected types; the catch turns
                // any such failure into one DataMarshallException.
                Vector iflist = (Vector) interfaceProp.getValue();
                for(int count = 0;count < iflist.size(); count++) {
                    PropertySet iface = (PropertySet)iflist.get(count);
                    ProviderInterface pinterface = new ProviderInterface();
                    pinterface.unmarshall(iface);
                    interfaces.addElement(pinterface);
                }
            }
            catch (Exception e) {
              throw new DataMarshallException("Exception while un-marshalling interface change notification.");
            }
	  }

	  return interfaces;

    }

    /**
     * Topic: event.vrts.dom.object.<type>.data.change.<objId>. With data, the nested Data property
     * set is attached and the entry's flags are an empty Uint32. With null data nothing is
     * attached and the entry carries the raw flag word.
     */
    private void processDataChangeNotification(String strType, VxObjID objId,
                                          long flags, Object data) {
              Uint32 flagToSet = null;
              ScalableNotificationData updNotificationData = null;
              ChangeNotification updNotification = null;

              m_notificationBuffer.append("event.vrts.dom.object.").append(strType);
              m_notificationBuffer.append(".data.change.").append(objId);

              // The id of the object is embedded in the SimpleString
              updNotification = new ChangeNotification30(m_database, new SimpleString(m_notificationBuffer.toString()),0L,objId,strType,null);

              ChangeObjectNotification objectChangeNotification = new ChangeObjectNotification30(updNotification,m_database);
              PropertySet dataProp = null;

              if( data != null ) {
                  // The Data property itself must exist; only a null value inside it is tolerated,
                  // and it leaves the property set unattached.
                  dataProp = (PropertySet) ((PropertySet)data).getProperty("Data").getValue();
                  if( dataProp != null ){
                    objectChangeNotification.setPropertySet(dataProp);
                  }
                 flagToSet = new Uint32();
              } else {
                flagToSet = new Uint32(flags);
              }

              updNotification.setData(objectChangeNotification);
              updNotificationData = new ScalableNotificationData(updNotification,flagToSet);
              m_Notifications.add( updNotificationData );
    }

    /**
     * Follows the data change pattern, with topic
     * event.vrts.dom.object.<type>.relation.parent.<objId>. Relation type 2 matches the ParentList
     * branch of RelationChangeNotification30, and ParentList must exist whenever data is present.
     */
    private void processParentChangeNotification(String strType, VxObjID objId,
                                           long flags, Object data) {
              Uint32 flagToSet = null;
              ScalableNotificationData updNotificationData = null;
              ChangeNotification updNotification = null;

              m_notificationBuffer.append("event.vrts.dom.object.").append(strType);
              m_notificationBuffer.append(".relation.parent.").append(objId);

              updNotification = new ChangeNotification(m_database, new SimpleString(m_notificationBuffer.toString()),0L,objId,strType,null);
              RelationChangeNotification relationChangeNotification = new RelationChangeNotification30(updNotification,m_database);
              relationChangeNotification.setRelationType(2);
              Vector dataProp = null;
              if( data != null ){
                  dataProp = (Vector) ((PropertySet)data).getProperty("ParentList").getValue();
                  if( dataProp != null ){
                    relationChangeNotification.setIdList(dataProp);
                  }
                 flagToSet = new Uint32();
              } else {
                flagToSet = new Uint32(flags);
              }


              updNotification.setData(relationChangeNotification);
              updNotificationData = new ScalableNotificationData(updNotification,flagToSet);
              m_Notifications.add( updNotificationData );

    }

    /**
    * The entire child list is retrieved from master. The user application has to compare
    * with its own cached list and perform action.
    */
    private void processChildChangeNotification(String strType, VxObjID objId,
                                          long flags, Object data) {
              Uint32 flagToSet = null;
              ScalableNotificationData updNotificationData = null;
              ChangeNotification updNotification = null;

              m_notificationBuffer.append("event.vrts.dom.object.").append(strType);
              m_notificationBuffer.append(".relation.child.").append(objId);

              updNotification = new ChangeNotification30(m_database, new SimpleString(m_notificationBuffer.toString()),0L,objId,strType,null);
              RelationChangeNotification relationChangeNotification = new RelationChangeNotification30(updNotification,m_database);
              relationChangeNotification.setRelationType(1);
              Vector dataProp = null;
              if( data != null ){

                  // Unlike the parent case, a missing ChildList is tolerated: the id list is left
                  // unset, but the entry still carries empty flags.
                  Property prop = ((PropertySet)data).getProperty("ChildList");

                  if ( prop != null ) {
                    dataProp = (Vector) prop.getValue();
                    if( dataProp != null ){
                      relationChangeNotification.setIdList(dataProp);
                    }
                  }
                 flagToSet = new Uint32();
              } else {
                flagToSet = new Uint32(flags);
              }


              updNotification.setData(relationChangeNotification);
              updNotificationData = new ScalableNotificationData(updNotification,flagToSet);
              m_Notifications.add( updNotificationData );
    }

    /**
     * For a type entry the topic names the type taken from the TypeName property:
     * event.vrts.dom.type.<TypeName>.interface.change.<objId>. Any other entry uses
     * event.vrts.dom.object.<type>.interface.change.<objId>. Empty flags are set whenever data is
     * present, raw flags otherwise.
     */
    private void processInterfaceChangeNotification(String strType, VxObjID objId,
                                              long flags, Object data)
    throws DataMarshallException {
        Uint32 flagToSet = null;
        ScalableNotificationData updNotificationData = null;
        ChangeNotification updNotification = null;
        String strTypeObject = null;

        if ( strType.equals("VRTS_Type") ) {
            strTypeObject = ((PropertySet)data).getProperty("TypeName").getValue().toString();
            m_notificationBuffer.append("event.vrts.dom.type.").append(strTypeObject);
            m_notificationBuffer.append(".interface.change.").append(objId);

        } else {
            m_notificationBuffer.append("event.vrts.dom.object.").append(strType);
            m_notificationBuffer.append(".interface.change.").append(objId);

        }
        updNotification = new ChangeNotification30(m_database, new SimpleString(m_notificationBuffer.toString()),0L,objId,strTypeObject,null);
        InterfaceChangeNotification interfacenotification = new InterfaceChangeNotification30(updNotification,m_database);
        Vector dataProp = null;

        if( data != null ){
            // unmarshallInterfaceNotfications never returns null, so the list is always set on
            // this path, possibly empty.
            dataProp = unmarshallInterfaceNotfications( (PropertySet)data);
            if( dataProp != null ){
                interfacenotification.setInterfaceList(dataProp);
            }
            flagToSet = new Uint32();
        } else {
            flagToSet = new Uint32(flags);
        }

        updNotification.setData(interfacenotification);

        updNotificationData = new ScalableNotificationData(updNotification,flagToSet);
        m_Notifications.add( updNotificationData );
    }

    /**
     * Topic: event.vrts.dom.object.<type>.flag.change.<objId>. With data, OldFlags and NewFlags
     * must both exist as Uint32 properties and are copied to the notification.
     */
    private void processFlagChangeNotification(String strType, VxObjID objId,
                                              long flags, Object data)
    throws DataMarshallException {
        Uint32 flagToSet = null;
        ScalableNotificationData updNotificationData = null;
        ChangeNotification updNotification = null;
        Object dataObject = null;

        m_notificationBuffer.append("event.vrts.dom.object.").append(strType);
        m_notificationBuffer.append(".flag.change.").append(objId);

        updNotification = new ChangeNotification30(m_database, new SimpleString(m_notificationBuffer.toString()),0L,objId,strType,null);
        FlagChangeNotification flagNotification = new FlagChangeNotification30(updNotification,m_database);

        if( data != null ){

            PropertySet propertyset = (PropertySet)data;

            long oldFlags = ((Uint32)propertyset.getProperty("OldFlags").getValue()).longValue();
            flagNotification.setOldFlags(oldFlags);

            long newFlags = ((Uint32)propertyset.getProperty("NewFlags").getValue()).longValue();
            flagNotification.setNewFlags(newFlags);

            // FlagData is decoded as a DBNode only when it exists and the OBJECT_ADD bit is set in
            // the old or new flags. For example, old 0 with new 1 qualifies, while old 64 with new
            // 64 does not. Any failure while decoding leaves the data object unset, and the
            // notification is still added.
            if ( ( propertyset.getProperty("FlagData") != null ) && ( ((oldFlags & OBJECT_ADD) == OBJECT_ADD)
                                                                     || ((newFlags & OBJECT_ADD) == OBJECT_ADD) ) ) {
                try {
                    dataObject = new DBNode();
                    ((DBNode)dataObject).unmarshall((PropertySet)propertyset.getProperty("FlagData").getValue());
                    flagNotification.setDataObject(dataObject);
                } catch( Throwable err ) {
                }
            }
           flagToSet = new Uint32();
        } else {
          flagToSet = new Uint32(flags);
        }

        updNotification.setData(flagNotification);

        updNotificationData = new ScalableNotificationData(updNotification,flagToSet);
        m_Notifications.add( updNotificationData );

    }


    /**
     * Topic and payload depend on the block type. A plain object gets
     * event.vrts.dom.object.<type>.object.add.<objId> with data passed as a CIObject. A type gets
     * event.vrts.dom.type.<TypeName>.object.add.<objId> with its TypeObject. A provider gets
     * event.vrts.dom.provider.VRTS_Provider.object.add.<objId> with its ISISProvider. The flags
     * are always an empty Uint32.
     */
    private void processObjectAddNotification(String strType, VxObjID objId, long flags, Object data) {
        Uint32 flagToSet = null;
        ScalableNotificationData updNotificationData = null;
        ChangeNotification updNotification = null;
        AddObjectNotification addObjectNotification = null;

        if ( (strType.equals("VRTS_Type") == false) && strType.equals("VRTS_Provider") == false) {
            m_notificationBuffer.append("event.vrts.dom.object.").append(strType);
            m_notificationBuffer.append(".object.add.").append(objId);

            // Hold the id of the object
            updNotification = new ChangeNotification30(m_database, new SimpleString(m_notificationBuffer.toString()),0L,objId,strType,null);

            addObjectNotification = new AddObjectNotification30(updNotification,m_database);
            addObjectNotification.setDataObject((CIObject)data);
        } else if (strType.equals("VRTS_Type")) {
            // The topic and the notification's type name use the new type's own name, not the
            // block type VRTS_Type.
            String strTypeName =  ((TypeObject)data).getTypeName();
            m_notificationBuffer.append("event.vrts.dom.type.").append(strTypeName);
            m_notificationBuffer.append(".object.add.").append(objId);
            updNotification = new ChangeNotification30(m_database, new SimpleString(m_notificationBuffer.toString()),0L,objId,strTypeName,null);

            addObjectNotification = new AddObjectNotification30(updNotification,m_database);
            addObjectNotification.setDataObject((TypeObject)data);

        } else if (strType.equals("VRTS_Provider")) {

            m_notificationBuffer.append("event.vrts.dom.provider.").append(strType);
            m_notificationBuffer.append(".object.add.").append(objId);
            // Hold the id of the object
            updNotification = new ChangeNotification30(m_database, new SimpleString(m_notificationBuffer.toString()),0L,objId,strType,null);

            addObjectNotification = new AddObjectNotification30(updNotification,m_database);
            addObjectNotification.setDataObject((ISISProvider)data);

        }

        if (updNotification != null)
            updNotification.setData(addObjectNotification);

        flagToSet = new Uint32();
        updNotificationData = new ScalableNotificationData(updNotification,flagToSet);
        m_Notifications.add( updNotificationData );
    }

  /**
   * Topic: event.vrts.dom.object.<type>.object.delete.<objId>. The whole decoded property set is
   * attached when present, and the flags are always an empty Uint32. For objects found in the
   * database, unmarshall decodes delete payloads even outside the MRU.
   */
  private void processObjectDeleteNotification(String strType,
                        VxObjID objId,
                        long flags,
                        Object data) {
      Uint32 flagToSet = null;
      ScalableNotificationData updNotificationData = null;
      ChangeNotification updNotification = null;
      DeleteObjectNotification30 deleteNotfication = null;

      m_notificationBuffer.append("event.vrts.dom.object.").append(strType);
      m_notificationBuffer.append(".object.delete.").append(objId);

      updNotification = new ChangeNotification30(m_database, new SimpleString(m_notificationBuffer.toString()),0L,objId,strType,null);
      deleteNotfication = new DeleteObjectNotification30(updNotification,m_database);

      if ( data != null) {
          deleteNotfication.setPropertySet((PropertySet)data);
      }

      updNotification.setData(deleteNotfication);
      flagToSet = new Uint32();
      updNotificationData = new ScalableNotificationData(updNotification,flagToSet);
      m_Notifications.add( updNotificationData );
  }

  static {
      // Runs at class load, so m_logger is set before any instance method logs.
      CILogPreferences logPref = CILogPreferences.getInstance();

      m_logger = VEALogManager.getInstance().getLogger(
                                 "vrts.ob.ci.utils",
                                 logPref);
  }

}
