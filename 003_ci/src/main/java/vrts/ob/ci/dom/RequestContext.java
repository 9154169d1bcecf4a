/*
 * Holds one request together with its response, an error code, a base error and a fiber flag. Each
 * context also carries its own lock object, and public fields hold a message id and a link to
 * another context.
 */
package vrts.ob.ci.dom;

public class RequestContext {
   private Object m_request;
   private Object m_response;
   /**
    * Each instance has its own monitor for callers to synchronize on, but none of the accessors in
    * this class take it.
    */
   private Object m_lockObject = new Object();
   private int m_errorCode = 0;
   private boolean m_isFiber = false;
   private Throwable m_baseError = null;
   /**
    * These public fields skip the accessors. __m_next links to another RequestContext so contexts
    * can be chained.
    */
   public int __m_messageId;
   public RequestContext __m_next;

   public boolean isFiberRequest() {
      return m_isFiber;
   }

   public void setFiberRequest(boolean isFiber) {
      m_isFiber = isFiber;
   }

   public Object getResponse() {
      return m_response;
   }

   public void setResponse(Object response) {
      m_response = response;
   }

   public Object getRequest() {
      return m_request;
   }

   public void setRequest(Object request) {
      m_request =  request;
   }

   public Object getLock() {
      return m_lockObject;
   }

   public int getErrorCode() {
      return m_errorCode;
   }

   public void setErrorCode(int errorCode) {
      m_errorCode = errorCode;
   }

   public void setBaseError(Throwable baseError) {
      m_baseError = baseError;
   }

   public Throwable getBaseError() {
      return m_baseError;
   }
}
