/*
 * Looks up a method by name through reflection and calls it, as a hook for optional debug code,
 * matching names without regard to case among the public methods of the object's class, inherited
 * ones included. A match for runMethod is invoked at once; a match for observeMethod is only
 * remembered and tried after the scan. The result tells which ran: 1 for runMethod, 2 for
 * observeMethod, -1 for neither.
 */
package xes.javalib.debug;

import java.lang.reflect.Method;

/**
 * Provides Conditional Compile Technology through Introspection.
 */
public final class Conditional {

    /**
     * Run a Compiler <i>DEBUG</i> method.
     */
    public final static int run(
                                Object   obj,
                                Object[] arg,
                                String   runMethod,
                                String   observeMethod,
                                boolean  verbose )
    {
        Method[] method       = obj.getClass().getMethods();
        // Index of the latest observeMethod match, or -1 if none; later overloads overwrite
        // earlier ones.
        int      observeIndex = -1;

        for( int i = 0; i < method.length; i++ ) {
            // Keep looking, stopping on the first hit.
            if( runMethod != null &&
                method[i].getName().equalsIgnoreCase( runMethod ) )
            {
                try {
                    if( verbose )
                        System.out.println(
                            "Refective Invocation 1: " + runMethod
                        );

                    // If this fails (wrong arguments, or the method throws), the failure is
                    // swallowed and the scan goes on, so another overload of the same name may
                    // still run.
                    method[i].invoke( obj, arg );
                    return 1;
                } catch( Exception e ) {
                    if( verbose )
                        System.out.println(
                            "Refective Invocation 1: failed"
                        );
                }

            } else

            if( observeMethod != null &&
                method[i].getName().equalsIgnoreCase( observeMethod ) )
            {
                observeIndex = i;
                // Will come back to try this later, in case there is not
                // a runMethod.
            }
        }

        if ( observeIndex != -1 ) {
            // The runMethod was not run. Try the observeMethod.
            try {
                if( verbose )
                    System.out.println(
                        "Refective Invocation 2: " + observeMethod
                    );

                method[observeIndex].invoke( obj, arg );
                return 2;

            } catch( Exception e ) {
                if( verbose )
                    System.out.println(
                        "Refective Invocation 2: failed"
                    );
            }
        }

        if( verbose )
            System.out.println(
                "Refective Invocation: not found"
            );

        return -1;
    }

}    // class Conditional
