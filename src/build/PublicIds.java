import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Build step: writes public.xml and ids.xml so that aapt gives each resource that res/ defines the
 * number the first commit's R.java holds for it. Every id of R.java is declared; other resources are
 * made public only where res/ defines them (aapt refuses the rest).
 * Arguments: R.java, the res folder, the values folder to write.
 */
public class PublicIds {

	public static void main(String[] args) throws Exception {
		String r = Files.readString(new File(args[0]).toPath());
		Map<String, Integer> numbers = new LinkedHashMap<String, Integer>();
		Matcher type = Pattern.compile("class (\\w+) \\{([^{}]*)\\}").matcher(r);
		while (type.find()) {
			Matcher field = Pattern.compile("int (\\w+) = (\\d+);").matcher(type.group(2));
			while (field.find()) {
				numbers.put(type.group(1) + "/" + field.group(1), Integer.valueOf(field.group(2)));
			}
		}
		// type/field name -> the name as res/ writes it (a style's dots are underscores in R)
		Map<String, String> defined = new TreeMap<String, String>();
		File[] dirs = new File(args[1]).listFiles();
		for (File dir : dirs == null ? new File[0] : dirs) {
			String kind = dir.getName().split("-")[0];
			for (File file : dir.isDirectory() ? dir.listFiles() : new File[0]) {
				if (kind.equals("values")) {
					readValues(file, defined);
				} else {
					String name = file.getName().replaceFirst("(\\.9)?\\.\\w+$", "");
					defined.put(kind + "/" + name, name);
				}
			}
		}
		StringBuilder ids = new StringBuilder("<resources>\n");
		StringBuilder pub = new StringBuilder("<resources>\n");
		for (Map.Entry<String, Integer> e : numbers.entrySet()) {
			String[] key = e.getKey().split("/");
			String name = defined.get(e.getKey());
			if (key[0].equals("id")) {
				name = key[1];
				ids.append("\t<item type=\"id\" name=\"" + name + "\"/>\n");
			}
			if (name != null) {
				pub.append("\t<public type=\"" + key[0] + "\" name=\"" + name + "\" id=\"0x"
						+ Integer.toHexString(e.getValue()) + "\"/>\n");
			}
		}
		File out = new File(args[2]);
		out.mkdirs();
		Files.write(new File(out, "ids.xml").toPath(), (ids + "</resources>\n").getBytes(StandardCharsets.UTF_8));
		Files.write(new File(out, "public.xml").toPath(), (pub + "</resources>\n").getBytes(StandardCharsets.UTF_8));
	}

	private static void readValues(File file, Map<String, String> defined) throws Exception {
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
				.getDocumentElement().getElementsByTagName("*");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			String tag = e.getTagName();
			Node parent = e.getParentNode();
			if (!e.hasAttribute("name") || tag.equals("declare-styleable")
					|| !(parent.getParentNode() instanceof org.w3c.dom.Document || tag.equals("attr"))) {
				continue;
			}
			String kind = e.hasAttribute("type") ? e.getAttribute("type") : tag.endsWith("array") ? "array" : tag;
			String name = e.getAttribute("name");
			defined.put(kind + "/" + name.replace('.', '_'), name);
		}
	}
}
