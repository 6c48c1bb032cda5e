/*
 * Loads puzzle problems from an XML file through JiBX unmarshalling and keeps them in an array for
 * indexed access. load unmarshals the file into a ProblemCollection via loadCollection, then turns
 * each bean into a ProblemInfo whose cell data is the bean's problem string split on commas. The
 * accessors read the array that load filled, so they belong after a successful load; before it the
 * array is null. Each later load replaces the whole array.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import jp.gr.java_conf.ktz.puzzle.framework.ProblemInfo;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal.ProblemCollection;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal.ProblemInfoBean;

import org.jibx.runtime.BindingDirectory;
import org.jibx.runtime.IBindingFactory;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;

/**
 * Problem reader that is based on XML databind with JiBX
 */

public class XMLProblemReader implements ProblemReader
{
    private ProblemInfo[] mProblemList;

    // ****************************************************************

    public void load(File inFile)
        throws FileNotFoundException, IOException
    {
        try {
            ProblemCollection aCollection =
                loadCollection(inFile);
            mProblemList = new ProblemInfo[aCollection.size()];
            for (int i = 0; i < mProblemList.length; i++) {
                ProblemInfoBean aInfo = aCollection.getProblemAt(i);
                // Each comma separates one entry, so "1,a,2" gives three entries; width and height
                // are passed on exactly as the bean holds them.
                mProblemList[i] =
                    new ProblemInfo(aInfo.getWidth(), aInfo.getHeight(),
                                    aInfo.getProblem().split(","));
            }
        }
        catch (JiBXException e) {
            // JiBX binding or parse failures are reported as IOException, so callers only deal
            // with the declared I/O exceptions; the JiBX exception itself is not attached as the
            // cause.
            throw new IOException("Unexpectied file is passed");
        }
    }               // load method

    public ProblemInfo getProblemAt(int inIndex)
    {
        return mProblemList[inIndex];
    }

    public ProblemInfo[] getAllProblems()
    {
        return mProblemList;
    }

    public int size()
    {
        return mProblemList.length;
    }
    
    // ****************************************************************
    
    private ProblemCollection loadCollection(File inFile)
        throws JiBXException, IOException
    {
        // The binding factory is looked up by the ProblemCollection class, which is resolved by
        // name on first use and cached in problemCollectionClass for later calls.
        IBindingFactory aFactory =
            BindingDirectory.getFactory(problemCollectionClass != null ?
                                        problemCollectionClass :
                                        (problemCollectionClass =
                                         loadClass
                                         ("jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal.ProblemCollection")));
                                                    
        IUnmarshallingContext aContext =
            aFactory.createUnmarshallingContext();

        // try-with-resources closes the stream whether unmarshalling returns or throws.
        try (FileInputStream aIn = new FileInputStream(inFile)) {
            return (ProblemCollection)aContext.unmarshalDocument(aIn, null);
        }
    }               // loadCollection method

static Class problemCollectionClass;
/**
 * Turns a missing class into NoClassDefFoundError, which is unchecked, so callers need no checked
 * handling.
 */
static Class loadClass(String className) {
    try {
	return Class.forName(className);
    } catch (ClassNotFoundException e) {
	throw new NoClassDefFoundError(e.getMessage());
    }
}
}               // End of XMLProblemReader class
