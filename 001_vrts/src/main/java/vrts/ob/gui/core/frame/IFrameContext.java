package vrts.ob.gui.core.frame;

/**
 * IFrameContext.java
 *
 */
public interface IFrameContext
{
    /**
     * Get the context as an Object.
     * This has to be casted by the caller.
     * @return Object
     */
    public Object getContext();

    /**
     * Get the ID of the associated frame
     * @return String
     */
    public String getID();
}
