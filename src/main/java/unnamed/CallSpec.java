/*
 * Holds a call signature written as name(args) and splits it into a name and comma-separated
 * argument strings, reparsing it on each getter call.
 */
package unnamed;

public class CallSpec
{
	private String name;
	private String[] args;
	private String signature;
	private boolean parsed;

	public CallSpec()
	{
		args = null;
		signature = "";
		parsed = false;
	}

	public CallSpec(String s)
	{
		this();
		signature = s;
	}

	private void parse()
	{
		// Name is the text before the first '(' and args the text up to the last character, so
		// "f(a,b)" gives "f" and "a,b".
		int bracketPos = signature.indexOf("(", 0);
		name = signature.substring(0, bracketPos);
		String args = signature.substring(bracketPos + 1,
				signature.length() - 1);
		if (args.indexOf(",") == -1)
			this.args = new String[]
			{ args };
		else
			this.args = ResourceArchive.split(args, ",");
	}

	public final String getName()
	{
		parse();
		return name;
	}

	public final String[] getArgs()
	{
		parse();
		return args;
	}
}
