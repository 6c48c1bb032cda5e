/*
 * Holds one puzzle problem as a width, a height and a problem text, and maps it to and from XML
 * through the JiBX runtime. Reading enters through unmarshal(), which asks the context for
 * unmarshaller 1; that unmarshaller creates instances with the newinstance factory and fills them
 * through the unmarshal_1_0 method. Writing mirrors this through marshal() and marshal_1_0, using
 * the same element order: width, height, text.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.Utility;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class ProblemInfoBean implements IUnmarshallable,IMarshallable{
	private int mWidth;
	private int mHeight;
	private String mProblem;
	
	/**
	 * Not part of the XML, because neither marshalling method reads or writes it.
	 */
	private transient int mIndex;
	
	/**
	 * Names the binding factory class that the JiBX runtime uses to find the marshallers for this
	 * class.
	 */
	public static final String JiBX_bindingList="|jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal.JiBX_problem_bindFactory|";
		
	public ProblemInfoBean(){}
	public ProblemInfoBean(int inWidth,int inHeight,String inProblem)
	{
		mWidth=inWidth;
		mHeight=inHeight;
		mProblem=inProblem;
	}	

	public String getProblem()
	{
		return mProblem;
	}
	public void setProblem(String inProblem)
	{
		mProblem=inProblem;
	}
	public int getWidth()
	{
		return mWidth;
	}
	
	public int getHeight()
	{
		return mHeight;
	}
	
	/**
	 * Factory method for unmarshalling instances of the class.
	 * @param ictx unmarshalling context
	 * @return new instance of class
	 * @throws JiBXException on unmarshalling error
	 */
	public static ProblemInfoBean JiBX_problem_bind_newinstance_1_0(UnmarshallingContext ictx)
	    throws JiBXException {
		
	    return new ProblemInfoBean();
	}

	/**
	 * Unmarshalling method.
	 * @param ictx unmarshalling context
	 */
	@SuppressWarnings("unused")
	public final void JiBX_problem_bind_unmarshal_1_0(UnmarshallingContext ictx) throws JiBXException {
		
		ictx.pushObject(this);
		
		// Elements are read in document order, so width must come before height and text. The
		// pushObject/popObject pair keeps the context's object stack balanced around this read.
		mWidth=ictx.parseElementInt(null,"width");
		mHeight=ictx.parseElementInt(null,"height");
		this.setProblem(ictx.parseElementText(null,"text"));
		
		ictx.popObject();		
	}
	
	public void unmarshal(IUnmarshallingContext ictx) throws JiBXException {
		ictx.getUnmarshaller(1).unmarshal(this,ictx);
	}

	

	/**
	 * Marshalling method.
	 * @param octx marshalling context
	 */
	@SuppressWarnings("unused")
	public final void JiBX_problem_bind_marshal_1_0(MarshallingContext octx) throws JiBXException
	{
		octx.pushObject(this);			
		
		octx.element(0,"width",Utility.serializeInt(mWidth))
			.element(0,"height",Utility.serializeInt(mHeight))
			.element(0,"text",getProblem());
		
		octx.popObject();
		
	}


	/* (non-Javadoc)
	 * @see org.jibx.runtime.IMarshallable#marshal(org.jibx.runtime.IMarshallingContext)
	 */
	public void marshal(IMarshallingContext octx) throws JiBXException {
		octx.getMarshaller(1,"jp.gr.java_conf.ktz.puzzle.hashikake.util.marshal.ProblemInfoBean").marshal(this,octx);
		
	}

	/* (non-Javadoc)
	 * @see org.jibx.runtime.IMarshallable#JiBX_getIndex()
	 */
	public int JiBX_getIndex() {
		return 1;
	}
	
}
