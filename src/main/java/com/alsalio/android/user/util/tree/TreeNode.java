/*
 * A generic tree node that holds an optional name, an optional user object and an ordered list of
 * child nodes. Children are added either as ready-made nodes or as raw values, and each raw value
 * is wrapped in a new leaf node. A name-only constructor builds a branch whose user object stays
 * null. toString gives the label a list or picker would show.
 */
package com.alsalio.android.user.util.tree;

import java.util.ArrayList;
import java.util.List;

public class TreeNode<T> {
    /**
     * Raw TreeNode elements let children carry a different type parameter from their parent.
     */
    private List<TreeNode> mChildren;

    private T mUserObject;

    private String mName;

    public TreeNode(T userObject) {
        mChildren = new ArrayList<>();
        mUserObject = userObject;
    }

    public TreeNode(String name, T userObject) {
        mChildren = new ArrayList<>();
        mName = name;
        mUserObject = userObject;
    }

    public TreeNode(String name, TreeNode[] children){
        mChildren = new ArrayList<>();
        mName = name;
        addChildren(children);
    }
    public TreeNode(String name, T[] children){
        mChildren = new ArrayList<>();
        mName = name;
        addChildren(children);
    }

    public String getName(){
        return mName;
    }

    public T getUserObject() {
        return mUserObject;
    }

    public void addChildNode(TreeNode node) {
        mChildren.add(node);
    }

    public void addChildNode(T childNode) {
        mChildren.add(new TreeNode<T>(childNode));
    }

    /**
     * A null array is ignored. Nodes are added by reference in array order, so the same node can
     * end up under several parents.
     */
    public void addChildren(TreeNode[] children){
        if(children != null){
            for(TreeNode node:children){
                mChildren.add(node);
            }
        }
    }

    public void addChildren(T[] children){
        if(children != null) {
            for (T t : children) {
                mChildren.add(new TreeNode<T>(t));
            }
        }
    }

    public List<TreeNode> getChildren() {
        // Returns the live list itself, so a caller's changes alter this node's children.
        return mChildren;
    }

    public TreeNode getChildAt(int i) {
        // An index out of range returns null instead of throwing.
        if(i >= 0 && i < mChildren.size()){
            return mChildren.get(i);
        }
        return null;
    }

    public int getNumChildren() {
        return mChildren.size();
    }

    @Override
    public String toString() {
        // The name wins over the user object. A node with neither falls back to Object's
        // class-and-hash text.
        if(mName != null){
            return mName.toString();
        }else if(mUserObject != null){
            return mUserObject.toString();
        }
        return super.toString();
    }
}
