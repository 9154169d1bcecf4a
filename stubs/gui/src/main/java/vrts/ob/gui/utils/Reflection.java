/*
 * Stand-in for sun.reflect.Reflection.getCallerClass(int), which is gone from
 * JDK 17 (and a class in package sun.reflect on the class path is refused).
 * Same depth meaning: 0 is this class, 1 the class of the method that calls
 * getCallerClass, 2 its caller, and so on; reflection frames are skipped.
 * Null when the stack is not that deep.
 */
package vrts.ob.gui.utils;

import java.util.Optional;

public class Reflection {

    private static final StackWalker WALKER =
        StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    /**
     * The stack is walked here and nowhere else: frame 0 of the walk is this
     * method, so the frame numbers are the old depths.
     */
    public static Class getCallerClass(final int depth) {
        Optional<StackWalker.StackFrame> frame =
            WALKER.walk(frames -> frames.skip(depth).findFirst());
        return frame.isPresent() ? frame.get().getDeclaringClass() : null;
    }
}
