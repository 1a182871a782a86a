/*
 * Wraps a File together with a filter mode and lists its directory entries from disk on every
 * call, so nodes are rebuilt each time and compared by path rather than cached. getChildren keeps
 * the entries that match the mode, getParent climbs by absolute path and keeps the mode, and
 * contains searches the whole subtree below this node recursively.
 */
package tellania.swing.tree;

import java.io.File;
import java.util.List;
import java.util.Vector;

public
class FileTreeNode
{
	private File root;
	private int mode;

	/**
	 * getChildren tests only the values 1 and 2; 0 or any other value keeps every entry.
	 */
	public static int MODE_ALL = 0;			//すべてのファイルを対象
	public static int MODE_DIRECTORY_ONLY = 1;	//ディレクトリのみ
	public static int MODE_FILE_ONLY = 2;		//ファイルのみ

	public
	FileTreeNode(File file)
	{
		setRoot(file);
		setMode(MODE_ALL);
	}
	
	public
	FileTreeNode getParent()
	{
		if(root==null)	return null;
		File f = root.getAbsoluteFile().getParentFile();
		if(f==null)	return null;
		return new FileTreeNode(f, getMode());
	}

	public File getRoot(){
		return root;
	}
	public void setRoot(File root){
		this.root = root;
	}

	public
	FileTreeNode(File file, int mode)
	{
		setRoot(file);
		setMode(mode);
	}

	public
	void setMode(int mode)
	{
		this.mode = mode;
	}

	private
	int getMode()
	{
		return mode;
	}
	
	/** オブジェクトがファイルか否かを返します
	  */
 	public
	boolean isFile()
	{
		if(root==null)	return false;
		return root.isFile();
	}

	/** オブジェクトがディレクトリか否かを返します
	  */
 	public
	boolean isDirectory()
	{
		if(root==null)	return false;
		return root.isDirectory();
	}
	
	/** 引数に指定されたFileTreeNodeが、このインスタンスを親に持つツリー構造の
	  * メンバーか否かを返します。
	  * 引数がnullの場合はfalseを返します。
	  * @param	child	検索の対象
	  * @return	引数に指定されたFileTreeNodeが、このインスタンスを親に持つツリー
	  *	構造の	メンバーか否か
	  */
	public
	boolean contains(FileTreeNode child)
	{
		if(root==null || child==null)	return false;
		if(getRoot()==null || child.getRoot()==null)	return false;
		// The copies use MODE_ALL, so the search sees every entry whatever this node's filter is.
		// File.equals compares path strings, so a relative path and an absolute path to the same
		// file do not match.
		FileTreeNode parent = new FileTreeNode(getRoot(), MODE_ALL);
		FileTreeNode childCopy = new FileTreeNode(child.getRoot(), MODE_ALL);
		if(parent.getRoot().equals(childCopy.getRoot()))	return true;

		FileTreeNode[] ff = parent.getChildren();
		if(ff==null)	return false;

		for(int i=0; i<ff.length; i++){
			if(ff[i].getRoot().equals(childCopy.getRoot()))	return true;
		}

		// All direct entries are checked before any subdirectory is searched, and each level lists
		// the disk again.
		for(int i=0; i<ff.length; i++){
			if(ff[i].isDirectory() && ff[i].contains(childCopy)){
				return true;
			}
		}
		return false;
	}
	
	/** オブジェクトの子（ノード）を返します。
	  * @return	オブジェクトの子（ノード）
	  */
	public
	FileTreeNode[] getChildren()
	{
		if(root==null)	return null;
		File[] ff = root.listFiles();
		if(ff==null)	return null;

		List list = new Vector();
		for(int i=0; i<ff.length; i++){
			FileTreeNode n = new FileTreeNode(ff[i], getMode());
			if(n.getMode()==MODE_DIRECTORY_ONLY){
				if(n.isDirectory())	list.add(n);
			}else if(n.getMode()==MODE_FILE_ONLY){
				if(n.isFile())	list.add(n);
			}else{
				list.add(n);
			}
		}
		// An empty or fully filtered directory gives null, not an empty array;
		// FileTreeModel.getChildCount counts null as 0.
		if(list.isEmpty())	return null;
		return (FileTreeNode[])list.toArray(new FileTreeNode[list.size()]);
	}

	public
	String toString(){
		if(root==null)	return "";
		return root.getName();
	}
}
