/*
 * Configures a connection factory that tries transport types 6, 4, 1 and 3 in that order, refuses
 * types 2 and 5, and caps attempts at 10 and both timeouts at 10000 ms.
 */
package biz.teldelor;

import net.rim.device.api.io.transport.ConnectionFactory;

public class MyConnectionFactory extends ConnectionFactory{
    public MyConnectionFactory()
    {        
         setPreferredTransportTypes( new int[]{6,

                                               4,

                                               1,

                                               3});

         setDisallowedTransportTypes( new int[]{2 , 

                                                5});

        setAttemptsLimit(10);
        setConnectionTimeout(10000);
        setTimeLimit(10000);
    }
}
