/*
 * Checks XMLProblemReader against three inputs: a file written through the JiBX binding for
 * ProblemCollection, the sample problem file, and an XML file of another kind.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.io;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import jp.gr.java_conf.ktz.puzzle.framework.ProblemInfo;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal.ProblemCollection;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal.ProblemInfoBean;

import org.jibx.runtime.BindingDirectory;
import org.jibx.runtime.IMarshallingContext;
import org.junit.Test;

public class XMLProblemReaderTest {

	@Test
	public void problemsWrittenThroughTheBindingReadBack() throws Exception {
		ProblemCollection aCollection = new ProblemCollection();
		aCollection.addProblem(new ProblemInfoBean(2, 1, "1,1"));
		aCollection.addProblem(new ProblemInfoBean(3, 2, "2,s,2,s,s,s"));
		File aFile = File.createTempFile("problems", ".xml");
		aFile.deleteOnExit();
		// Marshals the collection into the temporary file as a UTF-8 document with four-space
		// indentation.
		IMarshallingContext aContext = BindingDirectory.getFactory(ProblemCollection.class).createMarshallingContext();
		aContext.setIndent(4);
		try (FileOutputStream aOut = new FileOutputStream(aFile)) {
			aContext.marshalDocument(aCollection, "utf-8", null, aOut);
		}

		XMLProblemReader aReader = new XMLProblemReader();
		aReader.load(aFile);

		assertEquals(2, aReader.size());
		ProblemInfo aSecond = aReader.getProblemAt(1);
		assertEquals(3, aSecond.getWidth());
		assertEquals(2, aSecond.getHeight());
		// A 3 by 2 problem has six records, and getRecordAt counts from 0: record 2 is the third
		// entry "2" and record 5 is the last entry "s".
		assertEquals("2", aSecond.getRecordAt(2));
		assertEquals("s", aSecond.getRecordAt(5));
	}

	@Test
	public void theSampleProblemReads() throws Exception {
		XMLProblemReader aReader = new XMLProblemReader();
		// The path is relative to the working directory, so this test must run from a directory
		// that sits next to the problem folder.
		aReader.load(new File("../problem/sample.xml"));

		assertEquals(1, aReader.size());
		assertEquals(5, aReader.getProblemAt(0).getWidth());
		assertEquals("4", aReader.getProblemAt(0).getRecordAt(2));
	}

	@Test(expected = IOException.class)
	public void aFileThatIsNoProblemFileIsRefused() throws Exception {
		File aFile = File.createTempFile("menu", ".xml");
		aFile.deleteOnExit();
		// The menu document is well-formed XML but not a problem collection, and load must report
		// it with IOException.
		Files.writeString(aFile.toPath(), "<menubar><menu name=\"File\"/></menubar>");

		new XMLProblemReader().load(aFile);
	}
}
