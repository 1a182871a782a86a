package tellania.swing.tree;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree model over the file system. Every node is a FileTreeNode, and children are re-listed from
 * disk on each call.
 */
public
class FileTreeModel implements TreeModel
{
	private FileTreeNode root;
	private EventListenerList listenerList = new EventListenerList();

	public
	FileTreeModel(FileTreeNode root)
	{
		this.root = root;
	}

	/** Returns the root of the tree. Returns null only if the tree has
	  * no nodes. 
	  * @return	the root of the tree
	  * overridded javax.swing.tree.TreeModel
	  */
	public
	Object getRoot()
	{
		return root;
	}

	/** Returns the child of parent at index index in the parent's
	  * child array. parent must be a node previously obtained from
	  * this data source. This should not return null if index
	  * is a valid index for parent (that is index >= 0 && index <
	  * getChildCount(parent)). 
	  *
	  * overridded javax.swing.tree.TreeModel
	  * @param	parent	a node in the tree, obtained from this data source
	  * @return	the child of parent at index index
	  */
	public
	Object getChild(Object parent, int index)
	{
		// A node that is not the root or under it yields null. The check walks the root's whole
		// subtree on disk, so it costs more as the tree grows.
		if(!root.contains((FileTreeNode)parent))
			return null;
		// This bounds check also covers leaves and empty directories, whose children array is
		// null, before that array is indexed.
		if(!(index >= 0 && index < getChildCount(parent)))	return null;
		return getChildren(parent)[index];
	}

	private
	Object[] getChildren(Object parent)
	{
		return ((FileTreeNode)parent).getChildren();
	}

	/** Returns the number of children of parent.
	  * Returns 0 if the node
	  * is a leaf or if it has no children.	parent must be a node
	  * previously obtained from this data source.
	  * overridded javax.swing.tree.TreeModel
	  * @param	parent	a node in the tree, obtained from this data source
	  * @return	the number of children of the node parent 
	  */
	public
	int getChildCount(Object parent)
	{
		if(!root.contains((FileTreeNode)parent))
			return 0;
		FileTreeNode[] f = ((FileTreeNode)parent).getChildren();
		// FileTreeNode.getChildren returns null both for an empty directory and for a path that
		// cannot be listed.
		if(f==null)	return 0;
		return f.length;
	}

	/** Returns true if node is a leaf.
	  * It is possible for this method to return false
	  * even if node has no children.
	  * A directory in a filesystem, for example,
	  * may contain no files; the node representing
	  * the directory is not a leaf, but it also has no children. 
	  * overridded javax.swing.tree.TreeModel
	  * @param	node	a node in the tree, obtained from this data source
 	  * @return	true if node is a leaf 
	  */
	public
	boolean isLeaf(Object node)
	{
		// Only a regular file is a leaf. An empty directory, or a path that no longer exists, is
		// shown as an expandable node.
		return ((FileTreeNode)node).isFile();
	}

	/** Messaged when the user has altered the value for the item
	  * identified by path to newValue.
	  * This model ignores the change.
	  * overridded javax.swing.tree.TreeModel
	  * @param	path	path to the node that the user has altered
	  * @param	newValue	the new value from the TreeCellEditor 
	  */
	public
	void valueForPathChanged(TreePath path, Object newValue)
	{
	}

	/** Returns the index of child in parent.
	  * overridded javax.swing.tree.TreeModel
	  * @param	parent	a note in the tree, obtained from this data source
	  * @param	child	the node we are interested in
	  * @return	the index of the child in the parent, or -1
	  		if child is not found
	  */
	public
	int getIndexOfChild(Object parent, Object child)
	{
		// Children are looked up afresh from disk, so they are matched by path, not by reference.
		Object[] objs = getChildren(parent);
		for(int i=0; i<objs.length; i++){
			if(((FileTreeNode)child).getRoot().equals(((FileTreeNode)objs[i]).getRoot()))	return i;
		}
		return -1;
	}

	/** Adds a listener for the TreeModelEvent
	  * posted after the tree changes. 
	  * overridded javax.swing.tree.TreeModel
	  * @param	l	the listener to add
	  */
	public
	void addTreeModelListener(TreeModelListener l)
	{
		listenerList.add(TreeModelListener.class, l);
	}

	/** Removes a listener previously added with addTreeModelListener. 
	  * overridded javax.swing.tree.TreeModel
	  * @see	#addTreeModelListener
	  * @param	l	the listener to remove
	  */
	public
	void removeTreeModelListener(TreeModelListener l)
	{
		listenerList.remove(TreeModelListener.class, l);
	}
}
