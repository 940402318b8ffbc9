/*
 * Fetches a page with Jsoup, collects layout hints from linked and inline stylesheets, then walks
 * every element in document order and turns titles, buttons, text inputs, images and text into
 * Swing components. Components gather in a scratch panel, and when a block-level element is not
 * marked inline by the collected CSS, addPanel moves them into a new row appended to this vertical
 * BoxLayout. inlineClasses and cssRules are instance state cleared on every load, and clicked
 * links, buttons and submitted text fields call load again to navigate.
 */
package com.melbevia.copper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.parser.Tag;
import org.jsoup.select.Elements;

/**
 * Legacy Renderer; Will fetch RAW HTML from URL, search through
 * it and add items to a JPanel in Copper.
 * @deprecated
 */
@Deprecated
public class LegacyRenderer extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Names whose CSS declarations mention inline display, floats, relative position or "hidden";
	 * an element carrying any of them does not start a new row.
	 */
	private ArrayList<String> inlineClasses = new ArrayList<String>();
	/**
	 * Selector word from external sheets mapped to its declarations with spaces removed, looked up
	 * by lowercase tag name.
	 */
	private HashMap<String, String> cssRules = new HashMap<String, String>();
	/**
	 * Structural tags that stop before row handling and rendering; the match is case-sensitive.
	 */
	private List<String> blockTags = Arrays.asList("#root", "html", "head", "body", "table", "tbody");
	private JTextField urlBar;
	/**
	 * Overwritten by each title element met, so the last one wins; null until a page with a title
	 * loads.
	 */
	public String title;
	private String userAgent;

    /**
     * Renders nothing until load is called; the bar receives the resolved address after each load.
     */
    public LegacyRenderer(JTextField bar) throws IOException {
		super();
		setBackground(Color.WHITE);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		urlBar = bar;
		userAgent = "MelbeVia/0.8 Copper/legacy";
	}

	@Deprecated
    public LegacyRenderer(String siteInput, JTextField bar) throws IOException {
		this(bar);
		load(siteInput);
	}

    public void load(String siteInput) throws IOException {
		String site = (siteInput.contains("://") ? siteInput : "http://" + siteInput);
		//This takes a while and isn't multi-threaded.
		System.out.println("\n==========: " + site);
		// Blocking fetch with a 10 second timeout; an IOException here propagates before anything
		// is cleared, so the previous page stays shown.
		final Document document = Jsoup.connect(site).userAgent(userAgent).timeout(10000).get();
        //Fix for back-to-back rendering!
        inlineClasses.clear();
        cssRules.clear();
        removeAll();

		final Elements elements = document.getAllElements();
		// Scratch panel holding the current row's components until addPanel moves them.
		final JPanel panel = new JPanel();
		//Loop through CSS <link>s and attempt to get additonal elements.
		for (Element link : document.select("link[rel=stylesheet]")) {
			try {
				// A NullPointerException raised while fetching a sheet is printed and the next
				// link is tried.
				externalCss(link.attr("href"), site);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		for (Element style : document.select("style")) {
			//Locate classes with inline; Add to arraylist
			Pattern cssPtn = Pattern.compile("[.](\\w+)\\s*[{]([^}]+)[}]");
			Matcher cssMatcher = cssPtn.matcher(style.html());
			while (cssMatcher.find()) {
				String[] in = cssMatcher.group(2).split(";");
				for (String s : in) {
					if (s.contains("display:inline") || s.contains("position:relative")
							|| s.contains("float:left") || s.contains("float:right")||s.contains("hidden")) {
						//Add a class to be checked in the material
						inlineClasses.add(cssMatcher.group(1));
					}
				}
			}
		}
		//Progress dots printed to the console
		int i = 1;
		// A dot prints for each element whose 1-based index ends in 0 or 5; newlines come at 96
		// dots, then 191, after which lines grow by three (next at 289).
		int dots = 0;
		int last = 1;
		int lineLength = 95;

		// Loop through elements and handle any exceptions. Ex "Video" tags
		for (Element element : elements) {
			Tag tag = element.tag();
			if(dots == (last+lineLength)){
				last = dots;
				if(last > 120){
				  lineLength = (lineLength + 3);
				}
				System.out.print("\n");
			}
			if(String.valueOf(i).endsWith("0") || String.valueOf(i).endsWith("5")){
				System.out.print(".");
				dots++;
			}
			i++;
			if(tag.getName().equalsIgnoreCase("title")){
				title = element.text();
				continue;
			}else if(tag.getName().equalsIgnoreCase("button")){
				  JButton btn = new JButton(element.text());
				  panel.add(btn);
				  if(element.parent() != null){
					  if(element.parent().tagName().equalsIgnoreCase("a")){
						  final String targetUrl = element.parent().absUrl("href");
						  btn.addMouseListener(mouse(targetUrl));
						  btn.setToolTipText(targetUrl);
					  }
				  }
				  continue;
			}else if(tag.getName().equalsIgnoreCase("input") || tag.getName().equalsIgnoreCase("form")){
				Attributes attrs = element.attributes();
				String url;
				String type = attrs.hasKey("type")?attrs.getIgnoreCase("type"):"text";
				Element par = element;
				// Seek parent form for action!
				while(par.parent() != null){
			    	  par = par.parent();
			    	  if(par.tagName().equalsIgnoreCase("form")){
			    		  break;
			    	  }
			    }
		    	if(par.tagName().equalsIgnoreCase("form")){ // Parent Form
		    	  url = par.attr("action");
		    	  // A missing type counts as text; only text inputs get a field.
		    	  if(type.equalsIgnoreCase("text")){
		    		  JTextField field = new JTextField();
		    		  field.addActionListener(new ActionListener(){
		    			@Override
		    			public void actionPerformed(ActionEvent a) {
		    			    // With action "/search", name "q" and text "a b" this yields
		    			    // "/search?q=a%20b".
		    			    String text = url+"?"+attrs.get("name")+"="+URLEncoder.encode(field.getText(), StandardCharsets.UTF_8).replace("+", "%20");
		    				try {
		    					new URL(url);
		    					load(text);
		    				} catch (IOException e) {
		    					try {
									load((new URL(site).toURI().resolve(text).toURL().toString()));
								} catch (IOException e1) {
									e1.printStackTrace();
								} catch (URISyntaxException e1) {
									e1.printStackTrace();
								}
		    				}
		    			}
		    		  });
		    		  field.setBorder(BorderFactory.createCompoundBorder(
		    				  BorderFactory.createEtchedBorder(), 
		    				  BorderFactory.createEmptyBorder(5,5,5,5)));
		    		  // getHeight is 0 before layout, so this requests 200 by 28.
		    		  field.setPreferredSize(new Dimension(200, (field.getHeight()+28)));
		    		  panel.add(field);
		    	  }
		      }
			}
			//Drawn VIDEO tag. Will sort this later (:
			if(tag.getName().equalsIgnoreCase("video")){
				System.out.println("[ == VIDEO == ]");
			}
			//Block? Begin new panel
			if(blockTags.contains(tag.getName())){
				continue;
			}
			// Inputs and block tags other than p may close the row; an input's field was already
			// added, so it ends up in the row being closed.
			if(tag.getName().equalsIgnoreCase("input") || (tag.isBlock() && !tag.isInline() && !tag.getName().equalsIgnoreCase("p"))) {
				boolean newRow = true;
				for (String s : inlineClasses) {
					if (element.hasClass(s)) {
						newRow = false;
					}
				}
				// This check ignores "hidden", unlike the class checks.
				if(cssRules.containsKey(tag.getName().toLowerCase())){
					String rule = cssRules.get(tag.getName().toLowerCase());
					if (rule.contains("display:inline") || rule.contains("position:relative")
							|| rule.contains("float:left") || rule.contains("float:right")) {
						newRow = false;
					}
				}
				if(newRow){
					// The block element's own text is added after this, so it opens the next row.
					add(addPanel(panel));
					validate();
				}
			}
			if(tag.getName().equalsIgnoreCase("img")){
				// Add image to a JLabel.
				String imageUrl = element.absUrl("src");
				try {
					// An unresolvable src gives an empty string and a MalformedURLException;
					// ImageIO returns null for undecodable data, and nothing is added.
					Image image = ImageIO.read(new URL(imageUrl));
					if(image != null) panel.add(new JLabel(new ImageIcon(image)));
				} catch (IOException e) {
					e.printStackTrace();
				}
				continue;
			}

			// Keeps a wrapping link from drawing its button's text as link text.
			if(!element.children().isEmpty() && element.child(0).tagName().equalsIgnoreCase("button")){
				continue;
			}
			//Lets draw some strings (:
			if(!element.hasText() || element.text().trim().isEmpty()) continue;
			if(null != element.parent() && element.parent().tagName().equalsIgnoreCase("button")) continue;
			//TODO: Handle Special chars (SPACE AND ENDASH)
				final JTextPane textPane = new JTextPane();
				textPane.setEditable(false);
				textPane.setContentType("text/html");
				// Escaping makes markup characters in the text show literally in the HTML pane.
				textPane.setText(Entities.escape(element.ownText()));
				StyledDocument doc = textPane.getStyledDocument();
				if(tag.getName().equalsIgnoreCase("b")){
					textPane.setText("<b>" + textPane.getText() + "</b>");
				}
				String tagName = tag.getName();
				// h1, h2 and h3 get 32, 24 and 18 points; other levels such as h4 get 10.
				if(tagName.startsWith("h") && tagName.length() == 2){
				//Increase size for <h*> tags.
				int level = Integer.valueOf(tagName.substring(1));
				int fontSize = 10;
				switch(level){
					case 1:fontSize=32;
						break;
					case 2:fontSize=24;
						break;
					case 3:fontSize=18;
						break;
				}
				// Replaces the HTML text with own text in the "default" style, right-aligned at
				// the chosen size.
				textPane.setText("");
				Style style = doc.getStyle("default");
				StyleConstants.setAlignment(style, StyleConstants.ALIGN_RIGHT);
				StyleConstants.setFontSize(style, fontSize);
				try {
					doc.insertString(doc.getLength(), element.ownText(), style);
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
				}
				textPane.setToolTipText(tag.getName());
			    panel.add(textPane);
			    // Links redraw the full text, descendants included, blue and underlined, and
			    // navigate to the absolute href on click.
			    if(tag.getName().equalsIgnoreCase("a")){ //LINK!
			    	final String targetUrl = element.absUrl("href");
			    	  Style regularBlue = doc.addStyle("regularBlue", StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE));
			          StyleConstants.setForeground(regularBlue, Color.BLUE);
			          StyleConstants.setUnderline(regularBlue, true);
			          try {
			        	  textPane.setText("");
			        	  doc.insertString(doc.getLength(), element.text(), regularBlue);
					  } catch (BadLocationException e) {
						e.printStackTrace();
					  }
					  textPane.setToolTipText(targetUrl);
					  textPane.addMouseListener(mouse(targetUrl));
			      }
			    validate();
		}
		// Flushes whatever remains as the last row.
		add(addPanel(panel));
			urlBar.setText(site);
		validate();
	}

	// Mouse Adapter.
	private MouseListener mouse(final String targetUrl) {
		// Clicks run load on the Swing event thread, so the interface blocks during the fetch; on
		// IOException the stack is printed and the current page stays.
		return new MouseListener(){

			@Override
			public void mouseClicked(MouseEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							load(targetUrl);
							LegacyRenderer.this.urlBar.setText(targetUrl);
						} catch (IOException e) {
							e.printStackTrace();
						}
						LegacyRenderer.this.validate();
					}
				});
			}

			@Override
			public void mouseEntered(MouseEvent arg0) { }
			@Override
			public void mouseExited(MouseEvent arg0) { }
			@Override
			public void mousePressed(MouseEvent arg0) { }
			@Override
			public void mouseReleased(MouseEvent arg0) { }
			
		};
	}

	//Temp; Copies BTN, etc from far panel to new for graphics
	public JPanel addPanel(JPanel panel) {
        // Container.add removes a component from its old parent, so taking index 0 once per
        // original component moves all of them in order; three components mean three moves of
        // index 0.
        JPanel newPanel = new JPanel();
        for(int i = panel.getComponentCount()-1; i >= 0; i--){
            newPanel.add(panel.getComponent(0));
        }
		panel.removeAll();
		newPanel.setBackground(Color.WHITE);
        return newPanel;
    }
	//Done "auto-magically"
	public void externalCss(String url, String site) {
		try {
			new URL(url);
		} catch (IOException e) {
			try {
				url = (new URL(site).toURI().resolve(url.startsWith("/") ? url : "/" + url).toURL().toString());
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (URISyntaxException e1) {
				e1.printStackTrace();
			}
		}
		String css = getUrlSource(url, site);
		// The dot is not a word character, so ".nav{...}" captures "nav" and "div{...}" captures
		// "div".
		Pattern cssPtn = Pattern.compile("(\\w+)\\s*[{]([^}]+)[}]");
		Matcher cssMatcher = cssPtn.matcher(css);
		while (cssMatcher.find()) {
			String[] in = cssMatcher.group(2).split(";");
			for (String s : in) {
				if (s.contains("display:inline") || s.contains("position:relative")
						|| s.contains("float:left") || s.contains("float:right")||s.contains("hidden")) {
					//Add a class to be checked in the material
					inlineClasses.add(cssMatcher.group(1));
				}
			}
		}
		Matcher matcher = Pattern.compile("(\\w+)\\s*[{]([^}]+)[}]").matcher(css);
		while (matcher.find()) {
			String rule = matcher.group(2).replaceAll(" ","");
			String[] in = rule.split(";");
			String selector = matcher.group(1);
			for(String s : in){
				if(s.contains("display:inline") || s.contains("position:relative")
						|| s.contains("float:left") || s.contains("float:right")||s.contains("hidden")){
					//Add a class to be checked in the material
					if(selector.startsWith(".")){
						inlineClasses.add(matcher.group(1));
					}
				}
			}
			// A later block for the same word replaces the earlier one; "div { float: left }"
			// stores "float:left" under "div".
			cssRules.put(selector, rule);
		}
	}

	/**
	 * @param url to retrieve from
	 * @param site to retrieve from
	 * @return code
	 */
	public static String getUrlSource(String url, String site) {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(new URL(url).openConnection().getInputStream(),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			System.out.println(e.getMessage() + " MUE");
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println(e.getMessage() + " IOE");
			try {
				//After error try relative path.
				String relativeUrl = site + "/" + url.replace("http://", "").replace("https://","");
				System.out.println(relativeUrl);
				in = new BufferedReader(new InputStreamReader(new URL(relativeUrl).openConnection().getInputStream(),"UTF-8"));
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			// Lines are joined without separators; if neither address opened, in is null and this
			// throws NullPointerException.
			while ((line = in.readLine()) != null) {
			    sb.append(line);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
