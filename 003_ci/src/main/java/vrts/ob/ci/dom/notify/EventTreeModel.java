package vrts.ob.ci.dom.notify;

import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * Tree of dot-separated event tokens rooted at a "ci" node; each node holds the listeners
 * registered for the token path leading to it.
 */
public class EventTreeModel
{
  /**
   * Token count, starting from 1, at which a DOM object event carries its object type; there a
   * pattern token also matches any super type of the event's type.
   */
  private final static int   OBJECT_TYPE_TOKEN_POSITION = 5;
  public final static String TOKEN_STRING  = ".";
  public final static String WILDCHAR_STRING  = "*";
  private Database m_parent;
  private EventNode m_root;
  private static Logger m_logger;

  static
  {
      CILogPreferences logPref = CILogPreferences.getInstance();
      m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",logPref);
  }
  
  /**
     * Allow the use of this class to do eventTree-type filtering of events.
     * A '*' token in the pattern matches any event token; for DOM object
     * events the object type token may also match one of its super types.
     */
  public static boolean eventMatch( IContainer container, String eventString,
      String pattern )
  {
    boolean isMatched = false;

    // First do some sanity tests
    if ( (container == null) || (eventString == null) || (pattern == null) )
    {
      return( isMatched );
    } // End of if ()

    // try simple cases first
    if ( eventString.equals( pattern ) )
    {
      isMatched = true;
    }
    else
    {
      // Obviously, more work needs to be done
      EventStringTokenizer eventTokenizer = new EventStringTokenizer( eventString, TOKEN_STRING );
      int tokenCount = eventTokenizer.countTokens();
      EventStringTokenizer patternTokenizer = new EventStringTokenizer( pattern, TOKEN_STRING );

      if ( eventTokenizer.countTokens() < patternTokenizer.countTokens() )
      {
        // Not a chance in this lifetime
        return( isMatched );
      } // End of if ()

      // Crude test for the database notifications
      boolean domNotification = false;

      // Only events under this prefix get the super-type and case-insensitive comparisons below.
      if ( eventString.startsWith( "event.vrts.dom.object" ) )
      {
        domNotification = true;
      } // End of if ()

      // Set the flag to true
      isMatched = true;
      // eventCount counts matched tokens from 1, so it equals OBJECT_TYPE_TOKEN_POSITION when the
      // fifth token is being compared.
      int eventCount=1;	// we don't want to use 0, because it won't match OBJECT_TYPE_TOKEN_POSITION=5

      while ( patternTokenizer.hasMoreElements() )
      {
        String patternToken = patternTokenizer.nextToken();
        String eventToken = eventTokenizer.nextToken();

        if ( patternToken.equals( WILDCHAR_STRING ) ||
            patternToken.equals( eventToken ) )
        {
          // This is ok so far
          eventCount++;
          continue;
        }
        else
        {
          // Special processing for handling object types
          if ( ( eventCount == OBJECT_TYPE_TOKEN_POSITION ) &&
              domNotification )
          {
            // Check for type match
            Database database = (Database) container;

            if ( database.typeIsA( eventToken, patternToken ) )
            {
              eventCount++;
              continue;
            } // End of if ()

          } // End of if ()

          // Re-compare against the object Id and its alias
          if ( (eventCount == tokenCount) && domNotification &&
              patternToken.equalsIgnoreCase( eventToken ) )
          {
            continue;
          } // End of if ()

          isMatched = false;
          break;

        } // End of if () else

      } // End of while()

    } // End of if () else

    return( isMatched );
  } // eventMatch

  /**
   * Splits an event string on "."; returns null for null input and an empty array for an empty
   * string.
   */
  public static String[] eventTokenize( String eventString )
  {
    if ( eventString == null )
    {
      return( null );
    } // End of if ()

    EventStringTokenizer eventTokenizer = new EventStringTokenizer( eventString, TOKEN_STRING );
    String [] eventTopics = new String[eventTokenizer.countTokens()];
    int eventCount=0;

    while ( eventTokenizer.hasMoreTokens() )
    {
      // Now loop and add to the array
      eventTopics[ eventCount ] = eventTokenizer.nextToken();
      eventCount++;
    } // End of while()

    return( eventTopics );
  } // eventTokenize

  /**
   * Constructor
   */
  public EventTreeModel( Database parent )
  {
    m_parent = parent;
    m_root = new EventNode( "ci" );
  } // EventTreeModel

  /**
     * Registers an IDatabaseListener for all events matching the given string
     */
  public void registerListenerFor( String event, IDatabaseListener listener )
  {
    // Use the EventStringTokenizer to break up the received event string
    EventStringTokenizer tokenizer = new EventStringTokenizer( event, TOKEN_STRING );
    EventNode currentNode = m_root;
    EventNode newNode = null;

    while ( tokenizer.hasMoreTokens() )
    {
      // For each token, of the event string...
      String eventToken = tokenizer.nextToken();

      // Only the final "*" is dropped; "a.*.b" keeps its "*" as a node, which lookup treats as a
      // wildcard.
      if ( eventToken.equals( WILDCHAR_STRING ) && !tokenizer.hasMoreTokens() )
      {
        // Last token is '*'. Setting listener at current node.
        break;
      } // End of if ()

      // Get the childNode with token equal to eventToken if it exists
      newNode = currentNode.getChildNode( eventToken );

      // if the childNode does not exist, create a new one, add it to the
      // current node, and traverse to it
      if ( newNode == null )
      {
        // Create a new node corresponding to the current token and add it to
        // the current node's children
        newNode = new EventNode( eventToken );
        currentNode.addChildNode( newNode );
      } // End of if ()

      currentNode = newNode;

    } // End of while()

    currentNode.addListener( listener );

    if ( m_logger.isLoggable( Level.INFO ) )
    {
      m_logger.log( Level.INFO,
        listener + " registered for " + event );
    } // End of if ()

  } // registerListenerFor

  /**
     * Unregisters an IDatabaseListener from all events matching the given string
     */
  public void unregisterListenerFor( String eventString, IDatabaseListener listener )
  {
    // Use the EventStringTokenizer to break up the received event string
    EventStringTokenizer tokenizer = new EventStringTokenizer( eventString, TOKEN_STRING );
    EventNode currentNode = m_root;

    while ( tokenizer.hasMoreTokens() )
    {
      // For each token, of the event string...
      String eventToken = tokenizer.nextToken();

      if ( eventToken.equals( WILDCHAR_STRING ) && !tokenizer.hasMoreTokens() )
      {
        // Last token is '*'. Removing listener at current node.
        break;
      } // End of if ()

      // Get the childNode with token equal to eventToken if it exists
      currentNode = currentNode.getChildNode( eventToken );

      // if the childNode does not exist, something is amiss so return
      if ( currentNode == null )
      {
        return;
      } // End of if ()
    }

    currentNode.removeListener( listener );

    if ( m_logger.isLoggable( Level.INFO ) )
    {
      m_logger.log( Level.INFO,
        listener + " un-registered for " + eventString );
    } // End of if ()

  } // unregisterListenerFor

  /**
     * Gets a Vector of listeners for a given event
     */
  public Vector getListenersFor( String eventString )
  {
    Vector listeners = new Vector();
    fillListenerVectorFor( eventString, listeners );
    return( listeners );
  } // getListenersFor

  /**
     * Adds the listeners for a given event to the given Vector
     */
  public void fillListenerVectorFor( String eventString, Vector outListeners )
  {
    // Obtain an array of tokens from the tokenizer
    EventStringTokenizer tokenizer = new EventStringTokenizer( eventString, TOKEN_STRING );
    String[] eventTokens =
        new String[tokenizer.countTokens()];
    int count = 0;

    while ( tokenizer.hasMoreTokens() )
    {
      eventTokens[count++] = tokenizer.nextToken();
    } // End of while()

    // Make a recursive call of fillAllListeners, then add the root's listeners
    fillAllListeners( eventTokens, 0, m_root, outListeners );
    m_root.fillListeners( outListeners );
  } // fillListenerVectorFor

  private boolean isSuperTypeToken( String objectType, String superTypeToken )
  {
    // Use the other method for these tests
    boolean status = m_parent.typeIsA( objectType, superTypeToken );

    if ( status )
    {
      if ( m_logger.isLoggable( Level.FINE ) )
      {
        m_logger.log( Level.FINE,
          "typeIsA succeeded for type " + objectType + " against " +
          "its super type " + superTypeToken + "." );
      } // End of if ()

    }
    else
    {
      if ( m_logger.isLoggable( Level.FINE ) )
      {
        m_logger.log( Level.FINE,
          "typeIsA failed for type " + objectType + " against " +
          "its super type " + superTypeToken + "." );
      } // End of if ()

    } // End of if () else

    return( status );
  } // isSuperTypeToken

  /**
     * Adds all listeners at the current tree node of the given event to the given Vector
     * (This enables notification for generic event strings, such as "a.b.c.*")
     */
  private void fillAllListeners( String[] eventTokens, int depth, EventNode node, Vector allListeners )
  {
    // Declarations
    String eventToken;

    Vector childNodes = node.getChildNodes();

    // If this is the proper node to return and it has no children, check it against the predicate
    if ( depth == eventTokens.length || // if current depth is eventTokens.length, we've hit pay dirt
        childNodes.isEmpty() )   // or if the current node object has no children, we've hit the end
    {
      // Get the listeners from the current node.
      node.fillListeners( allListeners );
      return;
    } // End of if ()

    // If not, ...
    // Get the token at current level
    eventToken = eventTokens[depth];

    // ... and iterate through the children nodes
    Enumeration enumChildNodes = childNodes.elements();

    while ( enumChildNodes.hasMoreElements() )
    {
      // Get the current child node on the Enum
      EventNode childNode = (EventNode) enumChildNodes.nextElement();

      // Check if the predicate fits.  Are we on a wildcard? Do they share a token?  If so, check for
      // super-type fit.
      if ( childNode.getEventToken().equals( WILDCHAR_STRING )||
          ( childNode.getEventToken().equals( eventToken ) ) ||
            ( ( depth+1 == OBJECT_TYPE_TOKEN_POSITION ) &&
              isSuperTypeToken( eventTokens[depth], childNode.getEventToken() ) ) )
      {
        // Recursively add child listeners, then the child's own listeners
        fillAllListeners( eventTokens, (depth + 1), childNode, allListeners );
        childNode.fillListeners( allListeners );
      } // End of if ()

    } // End of while()

  } // fillAllListeners

  /**
     * Gets all listeners at the current tree node of the given event
     * (This enables notification for generic event strings, such as "a.b.c.*")
     */
  private Vector getAllListeners( String[] eventTokens, int depth, EventNode node )
  {
    // Create a listeners Vector
    Vector allListeners = new Vector();

    // How about any children?
    Vector childNodes = node.getChildNodes();

    // If this is the proper node to return and it has no children, check it against the predicate
    if ( depth == eventTokens.length || // if current depth is eventTokens.length, we've hit pay dirt
        childNodes.isEmpty() )   // or if the current node object has no children, we've hit the end
    {
      // Get the listeners from the current node. These will be returned!
      allListeners = node.getListeners();
    }
    else
    {
      // If not, ...
      // Get the token at current level
      String eventToken = eventTokens[depth];

      // ... and iterate through the children nodes
      Enumeration enumChildNodes = childNodes.elements();

      while ( enumChildNodes.hasMoreElements() )
      {
        // Get the current child node on the Enum
        EventNode childNode = (EventNode) enumChildNodes.nextElement();

        // Check if the predicate fits.  Are we on a wildcard? Do they share a token?  If so, check for
        // super-type fit.
        if ( childNode.getEventToken().equals( WILDCHAR_STRING )||
            ( childNode.getEventToken().equals( eventToken ) ) ||
              ( ( depth+1 == OBJECT_TYPE_TOKEN_POSITION ) &&
                isSuperTypeToken( eventTokens[depth], childNode.getEventToken() ) ) )
        {
          // Recursively get child listeners ...
          Vector listeners = getAllListeners( eventTokens, (depth + 1), childNode );
          Vector currentListeners = childNode.getListeners();

          //... and add them to our vector
          for ( Enumeration enumListeners = listeners.elements(); enumListeners.hasMoreElements(); )
          {
            IDatabaseListener listener = (IDatabaseListener) enumListeners.nextElement();

            if ( !allListeners.contains( listener ) )
            {
              allListeners.addElement( listener );
            } // End of if ()

          } // End of for()

          for ( Enumeration enumListeners = currentListeners.elements(); enumListeners.hasMoreElements(); )
          {
            IDatabaseListener listener = (IDatabaseListener) enumListeners.nextElement();

            if ( !allListeners.contains( listener ) )
            {
              allListeners.addElement( listener );
            } // End of if ()

          } // End of for()

        } // End of if ()

      } // End of while()

    } // End of if () else

    return( allListeners );
  } // getAllListeners

  /***************************************************************************************************************************
   * Traverses the whole tree starting at the root
   ***************************************************************************************************************************/
  public void traverse()
  {
    traverse( m_root, 0 );
  } // traverse

  /***************************************************************************************************************************
   * Performs a pre-order traversal of the tree below the given node
   ***************************************************************************************************************************/
  protected void traverse( EventNode eventNode, int tabs )
  {
    // Get this node's children...
    Vector childNodes = eventNode.getChildNodes();

    // ... and visit them (recursively)
    for ( Enumeration enumChildNodes = childNodes.elements(); enumChildNodes.hasMoreElements(); )
    {
      // Get the current child node on the Vector
      EventNode childNode = (EventNode) enumChildNodes.nextElement();

      // And recursively run the process on said child node... if we do this deep enough
      // we'll get 'em all!
      traverse( childNode, (tabs + 1) );
    } // End of for()

  } // traverse

} // EventTreeModel
