// An example host: it does the OpenManage Server Administrator host's part for one part of the
// plug-in, whichever part's classes are on the classpath, and prints what the plug-in answers.

import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.OMSAEmail;
import com.selnenia.oma.db.IOMADataBridge;
import com.selnenia.oma.registration.IOMAApplicationRegistration;
import com.selnenia.oma.registration.IOMAServerListener;
import com.selnenia.oma.registration.OMAServerEvent;
import com.selnenia.omaha.session.BaseOMSADiagnosticSession;

import java.util.Locale;

/**
 * Loads the plug-in by class name, starts it, asks it for each of its answers and shuts it down.
 */
public class OMAHost
{
    /**
     * Runs the example.
     * @param args the name=value pairs to send to the plug-in's data bridge
     * @throws Exception when the plug-in cannot be loaded or started
     */
    public static void main( String[] args ) throws Exception
    {
        IOMAApplicationRegistration registration = (IOMAApplicationRegistration) Class
                .forName("com.selnenia.oldiags.OMOLDIAGSRegistration")
                .getDeclaredConstructor().newInstance();
        System.out.println("name: " + registration.getName());
        System.out.println("display name: " + registration.getDisplayName(Locale.ENGLISH));
        System.out.println("program: " + registration.getProgramName());
        System.out.println("required user rights: " + registration.getRequiredUserRights());

        if ( registration instanceof IOMAServerListener )
        {
            ((IOMAServerListener) registration).serverStart(new OMAServerEvent());
            // wait, a few seconds at most, for the plug-in's background start
            for ( Thread thread : Thread.getAllStackTraces().keySet() )
            {
                if ( "OMOLDIAGSRegistration".equals(thread.getName()) )
                {
                    thread.join(5000);
                }
            }
        }
        System.out.println("health: " + registration.getHealth());
        System.out.println("health link: " + registration.getHealthURL());
        System.out.println("System health link: " + registration.getHealthURL("System", "", ""));
        System.out.println("version: " + registration.getVersion());
        System.out.println("component list:");
        for ( Object component : registration.getComponentList(Locale.ENGLISH) )
        {
            System.out.print(component);
        }

        OMSAEmail email = new OMSAEmail();
        registration.updateEmail(email);
        System.out.println("e-mail attachments: " + email.getAttachments());

        IOMADataBridge dataBridge = registration.getDataBridge();
        System.out.println("data bridge: " + dataBridge.getName());
        System.out.println("answer: \"" + dataBridge.sendCmd(args, new BaseOMSADiagnosticSession(false)) + "\"");
        try
        {
            System.out.println("answer without a session: \"" + dataBridge.sendCmd(args, "no session") + "\"");
        }
        catch ( InvalidRequestException e )
        {
            System.out.println("answer without a session: " + e);
        }
        dataBridge.destroyDB();

        if ( registration instanceof IOMAServerListener )
        {
            ((IOMAServerListener) registration).serverShutdown(new OMAServerEvent());
        }
        System.exit(0);
    }
}
