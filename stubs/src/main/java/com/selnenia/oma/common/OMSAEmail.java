// Stand-in for the OpenManage Server Administrator host's OMSAEmail: the e-mail that the host
// sends, to which each plug-in may add attachments.
package com.selnenia.oma.common;

import java.util.ArrayList;
import java.util.List;

/**
 * An e-mail with its attached files.
 */
public class OMSAEmail
{
    private final List<String> m_attachments = new ArrayList<String>();

    /**
     * Attaches a file.
     * @param filename the file's name
     */
    public void addAttachment( String filename )
    {
        m_attachments.add(filename);
    }

    /**
     * Returns the attached files.
     * @return List the files' names, in the order they were added
     */
    public List<String> getAttachments( )
    {
        return m_attachments;
    }
}
