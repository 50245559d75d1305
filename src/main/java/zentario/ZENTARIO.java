/*
 * Converts a submission into TREC-style lines whose last two columns are a character offset and a
 * length inside a collection file. main checks the arguments, loads the offset table into the
 * shared static XPTable, then walks the input file or directory. Each file is read through
 * TrecParser, and every result is rewritten, with element paths looked up in the table by a key
 * built from file and path. Results whose elements are missing from the table are still written,
 * with -1 as offset and length. The table must be loaded before any conversion, because lookups go
 * straight to XPTable.
 */
package zentario;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

public class ZENTARIO {
    OLEngine olEngine;
    boolean Verbose = false;
    String type;
	
    //XML_XPATHS
    static String TOPIC_XPATH = "topic";
    static String TOPICID_ATT = "topic-id";
    static String RESULT_XPATH = "result";
    static String FILE_XPATH = "file";
    static String PATH_XPATH = "path";
    static String FOL_XPATH = "fol";
    static String PASSAGE_XPATH = "passage";
    static String INEX_SUBMISSION_XPATH = "inex-submission";
    static String PARTICIPANT_ID_ATT = "participant-id";
    static String RUN_ID_ATT = "run-id";
    static String TASK_ATT = "task";
    static String QUERY_ATT = "query";
    static String RESULT_TYPE_ATT = "result-type";
    static String TOPIC_FIELDS_XPATH = "topic-fields";
    static String TITLE_ATT = "title";
    static String CASTITLE_ATT = "castitle";
    static String DESCRIPTION_ATT = "description";
    static String NARRATIVE_ATT = "narrative";
    
    static String DESCRIPTION_XPATH = "description";
    static String COLLECTIONS_XPATH = "collections";
    static String COLLECTION_XPATH = "collection";

    static String OFFSET_ATT = "offset";
    static String LENGTH_ATT = "length";
    static String START_ATT = "start";
    static String END_ATT = "end";	

    static String XPATH_TEXT = "text()";
    static String DOT = ".";
    static String BRACKET_DOT_TEXT = "]" + DOT;
	
    /**
     * Option keys for the arguments after the three fixed ones; only VERBOSE_CLA is read by
     * ProcessArguments.
     */
    public final static String TABLE_CLA = "table"; //FOL File or Directory of text files (if "inname" is a directory)
    public final static String VERBOSE_CLA = "verbose"; //boolean of whether we want verbose text 
    String inname = "";
    String outname = "";
    /**
     * Set by ProcessArguments and read by main when it loads the table.
     */
    static String fxolFilename;
    static StAXparser sp;
    /**
     * Lookup from a hash of file and path to an offset and length, shared by every conversion in
     * the run.
     */
    static FOLTable XPTable = new FOLTable();
	
    public ZENTARIO(){
        fxolFilename = "";
        Verbose = false;//by default
        type = "binary";//by default
    }
	
	
    /**
     * Converts one file or a whole tree, mirroring the input layout under outname; a file whose
     * upper-cased name does not end with Global.XML_SUFFIX is skipped without notice.
     */
    public void ConvertSUBRecursive(String inname, String outname) {
        File in = new File(inname);
        if (!in.exists()) {
            System.out.println("Error - Input file " + inname + " does not exist");
            System.out.println("convertion not successful");
            // A missing input ends the whole program, not just this branch of the walk.
            System.exit(-1);
        }
        if (in.isFile()){
            if (inname.toUpperCase().endsWith(Global.XML_SUFFIX)){
                // Only the file's own .xml extension, in any case, becomes .trec++.
                outname = outname.replaceAll("(?i)\\.xml$", ".trec++");
                ConvertZENTARIO(inname,outname);
            }
        }else if(in.isDirectory()){
            // Separators are appended so that child names can be joined by plain concatenation.
            if (!inname.endsWith(File.separator))
                inname = inname + File.separator;
            if (!outname.endsWith(File.separator))
                outname = outname + File.separator;	
            System.out.println("Trying to convert directory " + inname);
            //MAKE SURE OUTNAME DIRECTORY EXISTS
            File out = new File(outname);
            // mkdirs also creates missing parent directories, so a nested output root works.
            if (!out.exists())
                out.mkdirs();
            String[] children = in.list();
            // Entries are visited in the order File.list returns them, and each subdirectory
            // recurses with the matching output path.
            for(int i = 0; i < children.length; i++){
                ConvertSUBRecursive(inname + children[i], outname + children[i]);//get recursive
            }
        }
    }
		
	/**
	 * Reads every result of one submission and writes one output line for each. The first
	 * comma-separated field picks the branch: 1 for a single element, 2 for a start and an end
	 * path, and anything else for a literal offset and length.
	 */
	public void ConvertZENTARIO(String inname, String outname){
            System.out.print("Converting submission " + inname + "... ");
            // TrecParser keeps its data in static fields, so creating it here also resets the
            // shared cursor to this file.
            TrecParser trecParser = new TrecParser(inname);
            BufferedWriter writer = null;
            int num_results = 0;
            int countTooSmall = 0;			
            //run variables	
            int currentTopicid = -1;
            int offset;
            int length;
            int rank = 0;
            double rsv = 0.0;
            try{
                writer = new BufferedWriter(new FileWriter(outname));
                String[] resFOL;
                String text;
                String runLabel = trecParser.getRunLabel();
                while (true){
                    try{
                       resFOL = trecParser.getNextResult().split(",");
                       // The end marker is an empty string, which splits into one field and stops
                       // the loop.
                       if (resFOL.length < 3) //end of file
                           break;
                       else
                           num_results++;

                       //0-TYPE,1-TOPICID,2-FILE,3-PATH
                       if (resFOL[0].equals("1")){
                            int topicid = Integer.parseInt(resFOL[1]);
                            if (currentTopicid != topicid ){
                                currentTopicid = topicid;
                                rank = 0;//re-initialise
                            }					
                            String resFile = resFOL[2];
                            String resPath = resFOL[3];
                            rank = Integer.parseInt(resFOL[4]);
                            rsv = Double.parseDouble(resFOL[5]);
                            // The key is the hash of file and path, and the table's offset and
                            // length for that element are used as they are.
                            FOLTable.OffsetLength fol = XPTable.find(Global.GetHashKey(resFile, resPath));
                            offset = fol.Offset; length = fol.length;
                            
                            // A negative offset marks an entry the table does not cover; the line
                            // is then written with -1 -1 and counted as too small.
                            if (offset < 0 ) { //index not found 
                                if (Verbose)
                                    System.out.println ("*** Not found / too small? (" + rank + "): " + resFile + ".xml " + resPath);
                                countTooSmall++; //no matter what type
                                offset = -1;

                                length = -1;
                            }
                            text = GetFOLTrec(topicid,resFile,offset,length, runLabel,rank, rsv);
                            writer.write(text);
                       }else if (resFOL[0].equals("2")){ //passage start and end
                            int topicid = Integer.parseInt(resFOL[1]);
                            if (currentTopicid != topicid ){
                                currentTopicid = topicid;
                                rank = 0;//re-initialise
                            }					
                            String resFile = resFOL[2];
                            String resPath = resFOL[3];
                            String resPath2 = resFOL[4]; 
                            rank = Integer.parseInt(resFOL[5]);
                            rsv = Double.parseDouble(resFOL[6]);									
                            
                            int resPos = 0;//default for extracting word
                            // A trailing ".N" is a word position inside the element:
                            // "/article[1]/sec[2].15" gives position 15 and path
                            // "/article[1]/sec[2]". Without it, the passage starts at position 0
                            // of the element.
                            if (resPath.contains(".")){
                                resPos = Integer.parseInt(resPath.substring(resPath.lastIndexOf('.')+1)); //position of the word in the node
                                resPath = resPath.substring(0, resPath.lastIndexOf('.')); //path without the word position
                            }
                            int resPos2;
                            if (resPath2.contains(".")){
                                resPos2 = Integer.parseInt(resPath2.substring(resPath2.lastIndexOf('.')+1));
                                resPath2 = resPath2.substring(0, resPath2.lastIndexOf('.'));//path without the word position									
                            }else {
                                FOLTable.OffsetLength ol = XPTable.find(Global.GetHashKey(resFile, resPath2));
                                resPos2 = ol.length-1;//by default
                            }

                            FOLTable.OffsetLength ol = XPTable.find(Global.GetHashKey(resFile, resPath));
                            if ((ol == null) || (ol.Offset < 0)){//index not found 
                                if (Verbose)
                                    System.out.println ("*** Not found / too small? (" + rank + ")(p1): " + resFile + ".xml " + resPath);
                                countTooSmall++; //no matter what type
                                offset = -1;
                                length = -1;
                            }else{
                                // The start is the element's offset plus the word position.
                                offset = ol.Offset + resPos; //start
                                ol = XPTable.find(Global.GetHashKey(resFile, resPath2));
                                if ((ol == null) || (ol.Offset < 0)){//index not found 
                                    if (Verbose)
                                        System.out.println("*** Not found / too small? (" + rank + ")(p2): " + resFile + ".xml " + resPath2);
                                    countTooSmall++; //no matter what type
                                    offset = -1;
                                    length = -1;
                                }else{ //index found
                                    // Inclusive span from start to end: start offset 100 with
                                    // position 5 gives 105, and end offset 200 with position 9
                                    // gives (200 + 9) - 105 + 1 = 105.
                                    length = (ol.Offset + resPos2) - offset + 1;
                                }
                            }
                            text = GetFOLTrec(topicid,resFile,offset,length, runLabel,rank, rsv);
                            writer.write(text);
                        }else{ //passage OFFSET and LENGTH
                            int topicid = Integer.parseInt(resFOL[1]);	
                            if (currentTopicid != topicid ){
                                currentTopicid = topicid;
                                rank = 0;//default
                            }
                            String resFile = resFOL[2]; 
                            // Offset and length are taken as given, with no table lookup.
                            offset = (int) Long.parseLong(resFOL[3]);
                            length = (int) Long.parseLong(resFOL[4]); 
                            rank = Integer.parseInt(resFOL[5]);
                            rsv = Double.parseDouble(resFOL[6]);
                            text = GetFOLTrec(topicid,resFile,offset,length,runLabel,rank, rsv);
                            writer.write(text);	
                        }						
                    }
                    catch (NumberFormatException e){
                        System.out.println("Oops!  Skipping malformed result element");
                    }	
                }

                System.out.println("total results: " + num_results + " (over entire run)");
                System.out.println("Small irrelevant nodes: " + countTooSmall);	
                writer.close();				
                System.gc();
            }
            catch (Exception e)
            {
                // Any other exception ends this file's conversion, and the directory walk goes on
                // with the next file.
                String errorMsg = "Error Type 3: processing filename " + inname + " ErrorMsg: " + e.getMessage();
                System.out.println(errorMsg);
                e.printStackTrace();
                // The results written before the error are kept.
                try {
                    if (writer != null) writer.close();
                } catch (IOException ce) {
                    ce.printStackTrace();
                }
            }
	}

	public String GetFOLText( int topic, String file, int offset, int length){	
		// Joins topic, file, offset and length with Global.FOL_DELIM, one line per result.
		return topic + Global.FOL_DELIM + file + Global.FOL_DELIM + offset + Global.FOL_DELIM + length + "\n";
	}
    
    public String GetFOLTrec( int topic, String file, int offset, int length, String runLabel, int rank, double rsv){	
            // Topic 101, file 12345, rank 1, rsv 0.9, label run1, offset 105 and length 105 give
            // "101 Q0 12345 1 0.9 run1 105 105".
            return topic + " Q0 " + file + " " + rank + " " + rsv + " " + runLabel + " " + offset + " " + length + "\n";
    }	

    /**
     * Expects infile, outfile and a table as the first three arguments. Any further "-key=value"
     * options go to Global.ProcessCommandLineArguments, and only "verbose" is accepted.
     */
    public void ProcessArguments(String[] args) {
            // Stays empty when there are exactly three arguments, so the option checks below pass.
            Hashtable otherCmds = new Hashtable();
            if (args.length < 3) {
                System.out.println("Error - Incorrect number of arguments.");
                System.out.println();
                PrintStatusMessage();
                System.exit(-1);
            }
            inname = args[0];
            outname = args[1];
            // The third argument names the offset table, which main loads later.
            fxolFilename = args[2];
            if (args.length > 3) {
                otherCmds = Global.ProcessCommandLineArguments(Arrays.copyOfRange(args,3,args.length));
            }
            //VERBOSE FLAG
            if (otherCmds.containsKey(VERBOSE_CLA)) {
                String v = (String)otherCmds.get(VERBOSE_CLA);
                // Any value other than "true", in any case, turns verbose output off.
                Verbose = v.equalsIgnoreCase("true");
                otherCmds.remove(VERBOSE_CLA);
            }
            // Any key left after verbose is removed is unknown, and the run stops after listing
            // them all.
            if (otherCmds.size() != 0) {
                Enumeration<String> keys = otherCmds.keys();
                while (keys.hasMoreElements()) {
                    String k = keys.nextElement();
                    System.out.println("Error - Unknown paramter \"" + k + "\"");
                }
                System.out.println("conversion not successful");
                System.exit(-1);
            }
            //CHECK INPUT FILES EXIST
            File file;
            file = new File(inname);
            if (!file.exists()) {
                System.out.println("Error - File " + inname + " does not exist.");
                System.exit(-1);
            }
            file = new File(fxolFilename);
            // The table is accepted if either the given name or that name with ".serialized"
            // exists.
            if (!file.exists()) {
                file = new File(fxolFilename+".serialized");
                if (!file.exists()) {
                    System.out.println("Error - File " + fxolFilename + " does not exist.");
                    System.exit(-1);
                }
            }
            System.out.println("input = " + inname +
                               ", output = " + outname + 
                               ", table = " + fxolFilename+
                               ", verbose = " + Verbose);
    }

    public static void PrintStatusMessage(){
        System.out.println("NOTE: Depending on the size of the tables the amount of memory required by the JVM may be large.");
        System.out.println("Therefore, you may need to use -Xmx500m");
        System.out.println();
        System.out.println("ZENTARIO v. 0.1 This program accepts a standard INEX submission file (or directory ) and converts it into a file in FOL (File, Offset, Length) format.");
        System.out.println("Usage: java -jar xml2fol.jar infile outfile fol_table [-verbose=true|false] ");
        System.out.println("Where: ");
        System.out.println("    infile = The submission file (or directory) ");
        System.out.println("    outfile = The FOL file (or directory) ");
        System.out.println("    fol_table = The table containing the the offsets and lengths of elements in the collection.");
        System.out.println("    verbose = An optional argument that indicates whether the details about too-small or not-found nodes should be displayed (default is false)  ");
        System.out.println("Conditions: ");
        System.out.println("    -  Input must exist.");
        System.out.println("    -  Transformation will only be performed on files with ");
        System.out.println("       an xml extension.");
        System.out.println("    -  If Input and Output are directories then Output ");
        System.out.println("       will produce a mirror of Input's directory structure.");
        System.out.println("    -  The Files and Element specified in the submission");
        System.out.println("       must be present within the collection – otherwise a ");
        System.out.println("       default offset and length of -1 will be assigned. ");
        System.out.println("    -  If an index is assigned as part of a range then its ");
        System.out.println("       value must be smaller than the length of the element.");		
    }

    /**
     * Tries the cached table first; when deserialize reports failure, the table is rebuilt from
     * the binary file and serialized, so later runs can load the cached form.
     */
    public static void loadFOLtable(String fxolFilename){
        System.out.println("Loading FOL table");
        if (!XPTable.deserialize(fxolFilename)) {
            System.out.println("Loading from XML2FOL table");
            loadXML2FOLtable(fxolFilename);
            XPTable.serialize(fxolFilename);
        }
    }

    /**
     * Reads 16-byte records into XPTable, each a big-endian long key, an int offset and an int
     * length, as DataInputStream reads them.
     */
    public static void loadXML2FOLtable(String fxolFilename){
        try {
            FileInputStream file_input = new FileInputStream(fxolFilename);
            //Use DataInputStream to read binary NOT text.
            DataInputStream data_in = new DataInputStream(file_input);
            long key;
            int offset;
            int length;
            int n=0;
            while( true )
            {
                try{
                key = data_in.readLong();
                offset = data_in.readInt();
                length = data_in.readInt();
                }catch (EOFException eof){//end of stream
                    System.out.println("End of File");
                    break;
                }
                XPTable.add(key, offset, length);
                n++;
                // Prints a progress count every million records.
                if (n%1000000 == 0) System.out.println(n);
            } //while
            data_in.close();
            System.out.println(n);
            System.out.print("Sorting ...");
            // The table is sorted once, after all records are added and before any lookup.
            XPTable.sort();
            System.out.println(" Done");				
        } //try  
        catch (IOException e) 
        {
            System.out.println ("IO Exception =: " + e );
            // A partly read table must not be sorted, cached and used.
            System.exit(-1);
        }//catch
    }

    /**
     * Order matters: the arguments set fxolFilename, the table is loaded from it, and only then
     * are files converted.
     */
    public static void main(String[] args) {
        ZENTARIO me = new ZENTARIO();
        //READ parameters
        me.ProcessArguments(args);
        loadFOLtable(fxolFilename);
        //Decide if input is a file or a directory
        me.ConvertSUBRecursive(me.inname,me.outname);
    }
}
